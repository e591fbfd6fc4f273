/*
 * Mutable holder of a progress value plus time numerator and denominator.
 */
package jzfd.rrgk.rfqbkvspim.entity

class MetronomeBpmModel(
    var progress: Int,
    var timeNumerator: Int,
    var timeDenominator: Int
)
