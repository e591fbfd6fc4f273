/*
 * Fragment that inflates fragment_blank through BaseFragment and sets up no widgets.
 */
package jzfd.rrgk.rfqbkvspim.fragment

import jzfd.rrgk.rfqbkvspim.R
import jzfd.rrgk.rfqbkvspim.base.BaseFragment

class BlankFragment : BaseFragment() {
    override fun initKotlinWidget() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blank
    }
}
