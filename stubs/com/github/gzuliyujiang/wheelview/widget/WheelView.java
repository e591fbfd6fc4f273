/**
 * Stand-in for the AndroidPicker WheelView library (not served by any registry): a small vertical
 * picker View. It draws the selected item in the middle with two neighbours on each side; a
 * vertical drag or fling, or a tap above or below the middle, changes the selection.
 */
package com.github.gzuliyujiang.wheelview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws a vertical picker that does not loop, whose scroll field holds the position in items. A
 * drag moves scroll directly; a release, tap or cancel calls animateTo, and only the end of that
 * animation commits currentPosition and reports onWheelSelected. A new touch or setData stops any
 * running animation first, so the selection stays where it was. Unlike the library's WheelView,
 * which reads its wheel_ XML attributes, this stub passes attrs only to View and fixes five
 * visible rows, 40dp rows and 18sp text in code.
 */
public class WheelView extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    private static final int VISIBLE_ITEMS = 5;

    private final List<Object> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final float textSize;
    private final int touchSlop;
    private Object defaultValue;
    private int currentPosition;
    /** Scroll position in items; fractional while moving. */
    private float scroll;
    private int scrollState = SCROLL_STATE_IDLE;
    private OnWheelChangedListener listener;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private float downY;
    private float lastY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        itemHeight = 40 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public List<?> getData() {
        return Collections.unmodifiableList(data);
    }

    /** Replaces the items; selects the default value if it is among them, else the first item. */
    public void setData(List<?> newData) {
        stopAnimation();
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        int index = indexOf(defaultValue);
        currentPosition = index >= 0 ? index : 0;
        scroll = currentPosition;
        requestLayout();
        invalidate();
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    /** Selects the item equal to value (or with the same text); kept for later setData calls. */
    public void setDefaultValue(Object value) {
        defaultValue = value;
        int index = indexOf(value);
        if (index >= 0) {
            setDefaultPosition(index);
        }
    }

    /** Selects position (clamped to the data) at once and tells the listener's onWheelSelected. */
    public void setDefaultPosition(int position) {
        if (data.isEmpty()) {
            return;
        }
        stopAnimation();
        currentPosition = clamp(position);
        scroll = currentPosition;
        invalidate();
        if (listener != null) {
            listener.onWheelSelected(this, currentPosition);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** The selected item, or null when there is no data. */
    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        return data.isEmpty() ? null : (T) data.get(currentPosition);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    private int indexOf(Object value) {
        if (value == null) {
            return -1;
        }
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if (value.equals(item) || String.valueOf(value).equals(String.valueOf(item))) {
                return i;
            }
        }
        return -1;
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(data.size() - 1, position));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float maxText = paint.measureText("0000");
        for (Object item : data) {
            maxText = Math.max(maxText, paint.measureText(String.valueOf(item)));
        }
        int width = (int) (maxText + 32 * getResources().getDisplayMetrics().density)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        paint.setColor(0xFFDDDDDD);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2,
                getWidth() - getPaddingRight(), centerY - itemHeight / 2, paint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2,
                getWidth() - getPaddingRight(), centerY + itemHeight / 2, paint);
        float half = VISIBLE_ITEMS / 2 + 0.5f;
        for (int i = (int) Math.floor(scroll - half); i <= (int) Math.ceil(scroll + half); i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float distance = Math.abs(i - scroll);
            if (distance > half) {
                continue;
            }
            paint.setTextSize(textSize * (1f - 0.12f * Math.min(distance, 2f)));
            int alpha = (int) (255 * (1f - distance / (half + 0.5f)));
            paint.setColor(distance < 0.5f ? Color.argb(alpha, 0x33, 0x33, 0x33)
                    : Color.argb(alpha, 0x99, 0x99, 0x99));
            paint.setFakeBoldText(distance < 0.5f);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float y = centerY + (i - scroll) * itemHeight - (fm.ascent + fm.descent) / 2;
            canvas.drawText(String.valueOf(data.get(i)), centerX, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                downY = y;
                lastY = y;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    scroll = Math.max(0, Math.min(data.size() - 1, scroll - (y - lastY) / itemHeight));
                    notifyScrolled();
                    invalidate();
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    // A fling carries on for about a quarter of a second's travel.
                    float flingItems = velocityTracker.getYVelocity() * 0.25f / itemHeight;
                    animateTo(Math.round(scroll - flingItems));
                } else {
                    float centerY = getPaddingTop()
                            + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int rows = Math.round((y - centerY) / itemHeight);
                    if (rows != 0 || scroll != currentPosition) {
                        animateTo(currentPosition + rows);
                    }
                    performClick();
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                animateTo(dragging ? Math.round(scroll) : currentPosition);
                recycleTracker();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void animateTo(int target) {
        final int position = clamp(target);
        stopAnimation();
        setScrollState(SCROLL_STATE_SCROLLING);
        animator = ValueAnimator.ofFloat(scroll, position);
        animator.setDuration(Math.min(600, 150 + (long) (40 * Math.abs(position - scroll))));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            scroll = (float) animation.getAnimatedValue();
            notifyScrolled();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                animator = null;
                scroll = position;
                invalidate();
                if (position != currentPosition) {
                    currentPosition = position;
                    if (listener != null) {
                        listener.onWheelSelected(WheelView.this, position);
                    }
                }
                setScrollState(SCROLL_STATE_IDLE);
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            if (listener != null) {
                listener.onWheelScrollStateChanged(this, state);
            }
        }
    }

    private void notifyScrolled() {
        if (listener != null) {
            listener.onWheelScrolled(this, (int) (scroll * itemHeight));
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        scroll = currentPosition;
        super.onDetachedFromWindow();
    }
}
