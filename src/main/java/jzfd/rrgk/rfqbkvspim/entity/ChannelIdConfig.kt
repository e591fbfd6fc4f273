/*
 * Maps the channel string resource to an integer id: getValue reads R.string.channel through App's
 * context and returns null for any channel not listed.
 */
package jzfd.rrgk.rfqbkvspim.entity

import jzfd.rrgk.rfqbkvspim.App
import jzfd.rrgk.rfqbkvspim.R

object ChannelIdConfig {

    private val values = hashMapOf(
        "huawei" to 8,
        "vivo" to 9,
        "xiaomi" to 11,
        "oppo" to 12,
        "tecent" to 13,
        "wandoujia" to 14,
        "three" to 15,
        "baidu" to 16,
        "meizu" to 17
    )

    @JvmStatic
    fun getValue(): Int? {
        val channel = App.getContext().getString(R.string.channel)
        return values[channel]
    }

}
