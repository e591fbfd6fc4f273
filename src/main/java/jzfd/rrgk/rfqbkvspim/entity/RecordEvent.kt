package jzfd.rrgk.rfqbkvspim.entity

/**
 * 录音开始

 */
class RecordEvent
