/*
 * Custom view that draws a horizontal gauge: a row of tick marks, a red vertical marker placed by
 * the value from updateView taken as a fraction of 400, that value as large centred text, and the
 * value from insertValues as smaller red text at the left. Both setters round to one decimal place
 * and invalidate, and every redraw reads the two fields afresh.
 */
package jzfd.rrgk.rfqbkvspim.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.math.BigDecimal;

public class InstrumentChar extends View {

    /**
     * Kept from the constructor for converting the text sizes from dp to pixels.
     */
    private Context context;
    private double value = 0;
    /**
     * Shown as the large centred text and used to place the red marker.
     */
    private double value2 = 0;

    public InstrumentChar(final Context context) {
        this(context, null);
    }

    public InstrumentChar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InstrumentChar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        doDraw(canvas);
    }

    private void doDraw(Canvas canvas) {
        Paint paint = new Paint();//创建一个画笔
        paint.setColor(Color.TRANSPARENT);
        paint.setStrokeWidth(10);
        paint.setAntiAlias(true);
        //绘制21根刻度线
        int g = getWidth() / 20;
        // Ticks are width / 20 integer pixels apart, so the 21st lands at or just left of the
        // right edge; ticks 0, 5, 10, 15 and 20 rise from the bottom to a third of the height from
        // the top, the others to 1.7 thirds.
        for (int i = 0; i < 21; i++) {
            //绘制长条线
            if (i % 5 == 0) {
                canvas.drawLine(g * i, getHeight(), g * i, getHeight() / 3f, paint);
            } else {
                canvas.drawLine(g * i, getHeight(), g * i, getHeight() / 3f * 1.7f, paint);
            }
        }
        //绘制红色线
        paint.setColor(Color.parseColor("#FF2E2E"));
        paint.setStrokeWidth(10);
        // div rounds value2 / 400 to one decimal, so the marker moves in tenths of the width: 220
        // gives 0.55, rounded to 0.6, at 60% of the width, and 420 or more gives 1.1, past the
        // right edge.
        float f1 = (float) (getWidth() * div(value2));
        canvas.drawLine(f1, getHeight(), f1, getHeight() / 2f, paint);//垂直线


        //绘制标值
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);//画笔宽度
        paint.setTextSize(QMUIDisplayHelper.dp2px(context, 25));
        // Centred by subtracting half the measured width; the baseline sits at a fifth of the
        // height and the double prints with its decimal, e.g. 440.0HZ.
        canvas.drawText(value2 + "HZ", getWidth() / 2f - getTextWidth(paint, value2 + "HZ") / 2f, getHeight() / 5f, paint);

        paint.setColor(Color.parseColor("#FF2E2E"));
        paint.setStrokeWidth(3);//画笔宽度
        paint.setTextSize(QMUIDisplayHelper.dp2px(context, 15));
        canvas.drawText(value + "HZ", 50f, getHeight() / 5f, paint);
    }

    /**
     * Rounds each character's width up before summing, so the total can exceed the exact width by
     * up to one pixel per character; null or empty gives 0.
     */
    private int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    private double div(double number1) {
        // Double.toString gives the shortest decimal form, so 0.1 is divided as 0.1 rather than as
        // its longer binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(number1));
        BigDecimal b2 = new BigDecimal(Double.toString(400));
        return b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 刷新上部分
     */
    public void updateView(double value) {
        // new BigDecimal(double) throws NumberFormatException for NaN or infinity.
        value2 = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        invalidate();
    }

    /**
     * 插入数据
     */
    public void insertValues(double v) {
        value = new BigDecimal(v).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        invalidate();
    }

}
