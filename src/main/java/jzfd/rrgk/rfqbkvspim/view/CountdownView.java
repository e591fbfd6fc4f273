/*
 * Text view that counts down by showing each number with a shrink-and-fade animation and advancing
 * only when that animation ends, so the animation length sets the pace. downTime stores the range
 * and the interval, then posts the first tick to a main-thread handler. Each tick shows the
 * current number and decrements it. The tick after the last number calls the listener and hides
 * the text. setSecond shows any text and makes it visible again.
 */
package jzfd.rrgk.rfqbkvspim.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * description: 倒计时
 */
public class CountdownView extends AppCompatTextView {

    /**
     * False after a countdown finishes; onDraw then skips the text until setSecond or a new tick
     * sets it back to true.
     */
    private boolean drawTextFlag = true;
    /**
     * Next number to show; each tick decrements it, so after the finish tick it ends at lastDown -
     * 2.
     */
    private int downCount;
    private int lastDown;
    private long intervalMills;
    /**
     * Time of the last downTime call in milliseconds, 0 until one is made; downSecond compares
     * against it.
     */
    private long lastStartTime;

    public CountdownView(final Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置倒计时数据
     */
    public void setSecond(String s) {
        drawTextFlag = true;
        setText(s);
    }

    /**
     * A call made less than second + 1 seconds after the last start is ignored, so a running
     * count, which shows second down to 0, is not restarted.
     */
    public void downSecond(int second) {
        if (lastStartTime > 0 && (System.currentTimeMillis() - lastStartTime < ((second + 1) * 1000))) {
            return;
        }
        downTime(second, 0, 1000);
    }

    /**
     * 开始倒计时
     *
     * @param lastDown      在downCount基础上再减几秒
     * @param intervalMills 每秒的间隔
     */
    public void downTime(int count, int lastDown, long intervalMills) {
        // Example: downTime(5, 2, 800) shows 5, 4, 3 and 2, each for an 800 ms animation, then
        // calls onFinish and hides the text. A count below lastDown - 1 fails the handler's check,
        // so nothing is shown and onFinish is never called.
        this.downCount = count;
        this.lastDown = lastDown;
        this.intervalMills = intervalMills;
        lastStartTime = System.currentTimeMillis();
        mHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawTextFlag) {
            return;
        }
        super.onDraw(canvas);
    }

    /**
     * 每一次秒数变化后的消息循环
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && (downCount >= lastDown - 1)) {
                drawTextFlag = true;
                if (downCount >= lastDown) {
                    setText(downCount + "");
                    startDefaultAnimate();
                } else if (downCount == lastDown - 1) { // 延时一秒调用结束回调和隐藏
                    if (mListener != null) {
                        mListener.onFinish();
                    }
                    drawTextFlag = false;
                    // Forces a redraw with drawTextFlag false, which removes the number still on
                    // screen.
                    invalidate();
                }
                downCount--;
            }
        }
    };

    /**
     * Null means the end of a countdown is not reported.
     */
    private Listener mListener = null;


    /**
     * 倒计时结束
     */
    public interface Listener {
        void onFinish();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }


    /**
     * 执行默认动画
     */
    private void startDefaultAnimate() {
        // Scales from full to half size around the centre while fading to 0.3 alpha, both over
        // intervalMills, so each number stays up for exactly one interval.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAlphaAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 动画时长
        scaleAlphaAnimation.setDuration(intervalMills);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.3f);
        alphaAnimation.setDuration(intervalMills);
        animationSet.addAnimation(scaleAlphaAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());//加速
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting the next tick here is what advances the countdown.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Drops any animation still running before the new one starts.
        clearAnimation();
        startAnimation(animationSet);
    }


}
