/*
 * Mutable holder pairing a progress value with a needChange flag.
 */
package jzfd.rrgk.rfqbkvspim.entity

class RhythmBpmModel(
    var progress: Int,
    var needChange: Boolean
)
