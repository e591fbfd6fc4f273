package jzfd.rrgk.rfqbkvspim.entity

import android.widget.TextView

/**
 * One guitar string of the tuner: its button, the raw resource of its reference tone and its
 * target frequency in Hz. A plain class, so == compares instances.
 */
class SyllableModel(val view: TextView, val res: Int, val hz: Double)
