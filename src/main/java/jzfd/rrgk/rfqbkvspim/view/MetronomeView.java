/*
 * Circular dial view holding a value, normally 20 to 400, shown as a dot on a ring of one hundred
 * steps, so each unit turns the dot 3.6 degrees and values 100 apart share a position. Dragging
 * around the centre turns the angle swept since touch-down into steps, which are added to both the
 * value and the dial. addProgress and reduceProgress step the value by one, and setProgress sets
 * it directly. Dragging, release clamping and stepping report the value to
 * OnProgressChangeListener; setProgress only redraws.
 */
package jzfd.rrgk.rfqbkvspim.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;

import jzfd.rrgk.rfqbkvspim.R;

public class MetronomeView extends View {

    private static final String TAG = MetronomeView.class.getSimpleName();

    /**
     * Where the current drag began; calcAngle measures each move against this point.
     */
    private float mStartX, mStartY;//坐标

    //刻度
    private final int mScaleColor;//刻度颜色
    private final int mScaleSelColor;//选中刻度颜色
    private Paint mScalePaint;
    /**
     * Dial position; one unit is 3.6 degrees of the ring.
     */
    private int mProgress = 80;//当前刻度
    /**
     * Value reported to the listener; the dial follows it as 100 - mRealProgress % 100, so 120
     * gives the initial 80.
     */
    private int mRealProgress = 120;//当前刻度
    private int mStartProgress = 80;//开始触摸时的刻度值
    /**
     * Drag step from 0 to 99 seen on the previous move event; touch-down resets it to 0.
     */
    private int mLastProgress;//上次的刻度

    private float mRadius;//半径
    private int mScaleSize;//刻度大小
    private int mSize;//画布的初始大小

    private Bitmap mBitmapCenter;//刻度中心图片
    private float mBitmapCenterRadius;//刻度中心图片半径

    private static final int SEL_NUM = 4;//每边刻度的数量
    private final ArrayList<Integer> selNums = new ArrayList<>();

    private Paint mPointerPaint;

    private float mPointerPosition;//指针开始点距离圆心的距离
    private float mPointerPositionEnd;//指针结束点距离圆心的距离

    private final Object mObject = new Object();

    public MetronomeView(Context context) {
        super(context);
        this.mScaleColor = Color.parseColor("#4D6080");
        this.mScaleSelColor = Color.parseColor("#599BE7");
        init();
    }

    public MetronomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mScaleColor = Color.parseColor("#4D6080");
        this.mScaleSelColor = Color.parseColor("#599BE7");
        init();
    }

    public MetronomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mScaleColor = Color.parseColor("#4D6080");
        this.mScaleSelColor = Color.parseColor("#599BE7");
        init();
    }

    private void init() {
        mScalePaint = new Paint();
        mScalePaint.setAntiAlias(true);
        mScalePaint.setStrokeWidth(QMUIDisplayHelper.dp2px(getContext(), 1));

        mPointerPaint = new Paint();
        mPointerPaint.setAntiAlias(true);
        mPointerPaint.setColor(mScaleSelColor);
        mPointerPaint.setStrokeCap(Paint.Cap.ROUND);
        mPointerPaint.setStrokeWidth(QMUIDisplayHelper.dp2px(getContext(), 18));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the width spec is used and the view is made square to it, which lets mRadius serve
        // as both centre coordinates.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int scaleSize = size / 17;//刻度大小

        // Geometry is rebuilt only when the width changes. Example: width 340 gives scaleSize 20,
        // a centre image scaled to 300 px wide, mRadius 170 and mBitmapCenterRadius 150.
        if (mSize != size) {
            mSize = size;
            mScaleSize = scaleSize;

            scaleBitmapCenter();

            mRadius = mSize / 2.0f;
            mBitmapCenterRadius = mBitmapCenter.getWidth() / 2.0f;
            mPointerPosition = mBitmapCenterRadius - mBitmapCenter.getWidth() / 10.0f * 1.5f;
            mPointerPositionEnd = mBitmapCenterRadius - mPointerPosition / 5;
        }
        setMeasuredDimension(mSize, mSize);
    }

    /**
     * Scales uniformly so the image is mSize minus one scale size on each side wide, keeping its
     * aspect ratio; mSize and mScaleSize must already be set.
     */
    private void scaleBitmapCenter() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_metronome_center);
        float scaleWidth = (mSize - mScaleSize * 2) * 1.0f / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        mBitmapCenter = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //旋转画布，使0刻度位于顶部
        canvas.rotate(-90, mRadius, mRadius);



        selNums.clear();
        int index1 = mProgress - 1;
        int index2 = mProgress + 1;
        if (mProgress == 100) index2 = 1;
        if (mProgress == 1) index1 = 100;
        for (int i = index1; i > index1 - SEL_NUM; i--) {
            selNums.add(i);
        }

        for (int i = index2; i < index2 + SEL_NUM; i++) {
            selNums.add(i);
        }
        selNums.add(mProgress);


        // Unrotated, angle 0 points right and y is subtracted, so angles run counter-clockwise.
        // After the -90 degree rotation, position 100 sits at the top and lower positions lie
        // further clockwise. For example, 80 lands 72 degrees clockwise from the top.
        float x1 = (float) Math.cos(Math.toRadians(3.6f * mProgress));
        float y1 = (float) Math.sin(Math.toRadians(3.6f * mProgress));
        float endX = mRadius + mBitmapCenterRadius * x1;
        float endY = mRadius - mBitmapCenterRadius * y1;
        // The dot's radius is the pointer paint's stroke width, 18 dp.
        canvas.drawCircle(endX, endY, mPointerPaint.getStrokeWidth(), mPointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mStartX = event.getX();
                mStartY = event.getY();
                // The drag is measured from where it starts, so on touch-down the dial keeps its
                // position rather than jumping to the finger.
                mStartProgress = mProgress;
                mLastProgress = 0;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Positive for a clockwise sweep on screen, negative for counter-clockwise;
                // negatives become 360 minus their size, giving 0 to 360.
                float angle = calcAngle(event.getX(), event.getY());
                if (angle < 0) {//逆时针
                    angle = 180 - Math.abs(angle) + 180;
                }
                // One step per 3.6 degrees, truncated, so 90 degrees clockwise gives 25.
                int progress = (int) (angle * 100 / 360);
                // Subtracting turns the dial clockwise with the finger; a negative result wraps by
                // 100 and 0 is shown as 1.
                mProgress = mStartProgress - progress;
                if (mProgress < 0) mProgress += 100;
                if (mProgress == 0) mProgress = 1;
                // The change since the last move is added to the value. A jump over 90 means the
                // sweep crossed its starting angle and counts as one step: 97 then 1 adds one, and
                // 2 then 98 subtracts one.
                if (mLastProgress != progress) {
                    log("progress=" + progress + ", mLastProgress=" + mLastProgress);
                    if (mLastProgress < progress) {
                        if (progress - mLastProgress > 90) {
                            log("-1");
                            mRealProgress --;
                        } else {
                            mRealProgress = mRealProgress + (progress - mLastProgress);
                        }
                    } else {
                        if (mLastProgress - progress > 90) {
                            log("+1");
                            mRealProgress ++;
                        } else {
                            mRealProgress = mRealProgress - (mLastProgress - progress);
                        }
                    }
                }
                // Called on every move, even when nothing changed. During a drag the value may
                // leave 20..400; it is pulled back on release, and the listener told then.
                if (mListener != null) {
                    mListener.onProgressChange(mRealProgress);
                }
                mLastProgress = progress;
                onDrawInvalidate();
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (mRealProgress > 400 || mRealProgress < 20) {
                    resetValue();
                }
            }
            break;
        }

        return true;
    }

    private void resetValue() {
        if (mRealProgress > 400) {
            // 400 puts the dial at 100, which equals 100 - 400 % 100.
            mProgress = 100;
            mRealProgress = 400;
            onDrawInvalidate();
        }
        if (mRealProgress < 20) {
            // 20 gives 100 - 20 % 100 = 80 on the dial.
            mProgress = 80;
            mRealProgress = 20;
            onDrawInvalidate();
        }
        // The last move event reported the unclamped value, so the clamped one is reported here.
        if (mListener != null) {
            mListener.onProgressChange(mRealProgress);
        }
    }


    private void log(String s) {
        Log.i(TAG, s);
    }

    /**
     * 计算角度
     *
     * @return 旋转角度
     */
    private float calcAngle(float x, float y) {
        // Law of cosines on the triangle of centre, start point and current point. dis1 and dis2
        // are squared distances from the centre, and disAB is the squared distance between the two
        // points. The cross product's sign gives the direction, positive meaning clockwise on
        // screen, where y grows downward.
        float dis1 = (mStartX - mRadius) * (mStartX - mRadius) + (mStartY - mRadius) * (mStartY - mRadius);
        float dis2 = (x - mRadius) * (x - mRadius) + (y - mRadius) * (y - mRadius);
        final boolean isClockwise = ((mStartX - mRadius) * (y - mRadius) - (mStartY - mRadius) * (x - mRadius)) > 0;
        float disAB = (x - mStartX) * (x - mStartX) + (y - mStartY) * (y - mStartY);
        // If either point is exactly at the centre this is 0/0, NaN, which the clamp below does
        // not catch; the move then yields step 0.
        double consAngle = (dis1 + dis2 - disAB) / (2 * Math.sqrt(dis1) * Math.sqrt(dis2));
        //避免因计算精度cosa值越界变为NAN
        if (consAngle > 1.0) {
            consAngle = 1.0;
        } else if (consAngle < -1.0) {
            consAngle = -1.0;
        }
        double angle = Math.acos(consAngle);
        return (float) (isClockwise ? Math.toDegrees(angle) : -Math.toDegrees(angle));
    }

    public void addProgress() {
        // Stops at 400; the dial is recomputed from the new value, e.g. 399 to 400 shows 100.
        if (mRealProgress == 400) return;
        mRealProgress++;
        mProgress = 100 - mRealProgress % 100;
        onDrawInvalidate();
        if (mListener != null) {
            mListener.onProgressChange(mRealProgress);
        }
    }

    public void reduceProgress() {
        // Stops at 20; e.g. 121 to 120 moves the dial from 79 to 80.
        if (mRealProgress == 20) return;
        mRealProgress--;
        mProgress = 100 - mRealProgress % 100;
        onDrawInvalidate();
        if (mListener != null) {
            mListener.onProgressChange(mRealProgress);
        }
    }

    public void setProgress(int progress) {
        if (mRealProgress == progress) return;
        mRealProgress = progress;
        // No modulo here: 120 gives -20, which onDraw's cosine and sine place at the same point as
        // 80. The value is neither clamped nor reported.
        mProgress = 100 - mRealProgress;
        onDrawInvalidate();
    }

    private void onDrawInvalidate() {
        synchronized (mObject) {
            invalidate();
        }
    }

    public interface OnProgressChangeListener {
        void onProgressChange(int progress);
    }

    private OnProgressChangeListener mListener;

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }
}
