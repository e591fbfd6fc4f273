/**
 * Stand-in for the AndroidPicker WheelView library's listener (not served by any registry):
 * told about scrolling, the selected position and the scroll state of a WheelView.
 */
package com.github.gzuliyujiang.wheelview.contract;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

public interface OnWheelChangedListener {

    /** offset: how far the wheel is scrolled, in pixels from the first item. */
    void onWheelScrolled(WheelView view, int offset);

    void onWheelSelected(WheelView view, int position);

    /** state: WheelView.SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SCROLLING. */
    void onWheelScrollStateChanged(WheelView view, int state);

    /** Never called here: this wheel does not loop. */
    void onWheelLoopFinished(WheelView view);
}
