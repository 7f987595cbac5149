/*
 * Draws a ring that empties over a set number of seconds, with the whole seconds remaining drawn
 * in its center. startCountdown runs a linear animator whose updates set progress from 0 to 360
 * degrees and invalidate the view. onDraw turns progress into the arc's sweep and the number
 * shown, inside bounds computed by onLayout. The view stays unclickable from the start of a
 * countdown until it ends.
 */
package com.drateno.advert.video;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.drateno.http.BaseRequest;

public class Yodo1CountDownView extends View
{
    private int ringColor;                    // 环形的颜色
    private float ringWidth;                  // 圆环的宽度
    private int textSize;                     // 文本字体的大小
    private int textColor;                    // 文本字体的颜色
    private int durationSeconds;              // 动画执行时间，单位秒（s）
    /**
     * Degrees swept so far, from 0 to 360; written by the animator and read by onDraw.
     */
    float progress = 0;
    private Paint paint;                      // 画笔
    private RectF bounds;
    private int viewWidth, viewHeight;        // View 宽、高
    private ValueAnimator animator;           // the running countdown, cancelled by the next start

    public Yodo1CountDownView(Context context)
    {
        this(context, null);
    }


    public Yodo1CountDownView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public Yodo1CountDownView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        ringColor = Color.BLUE;                 // 圆环颜色
        ringWidth = 10f;                         // 圆环宽度
        textColor = Color.WHITE;                // 文本颜色
        textSize = 30;                          // 文本字体大小
        // Stays at 60 seconds until setDuration changes it.
        durationSeconds = 60;                    // 执行一次动画的时间，单位秒
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    /**
     * The animator's length is fixed when startCountdown runs, but onDraw reads this value on
     * every frame, so call this before starting.
     */
    public final void setDuration(int seconds)
    {
        durationSeconds = seconds;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = this.getMeasuredWidth();    // 获取View宽
        viewHeight = this.getMeasuredHeight();  // 获取 View 高

        // Insets by half the stroke width so the stroke stays inside the view; for example, a
        // 100x100 view with width 10 gives bounds from 5,5 to 95,95.
        bounds = new RectF(0 + ringWidth / 2, 0 + ringWidth / 2, viewWidth - ringWidth / 2, viewHeight - ringWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Paint ringPaint = paint;
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);            // 画笔的风格样式
        ringPaint.setStrokeWidth(ringWidth);               // 设置圆环画笔的宽度
        // Starts at the top (-90 degrees) and sweeps progress - 360, a negative sweep that is
        // drawn counterclockwise: a full ring at progress 0, half a ring at 180, nothing at 360.
        canvas.drawArc(bounds, -90, progress - 360, false, ringPaint);  // 画一个弧线

        Paint numberPaint = new Paint();
        numberPaint.setAntiAlias(true);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        // Elapsed whole seconds, truncated. With 30 seconds and progress 180, p is 15 and "15" is
        // shown; "30" shows at the start and "0" at the end.
        int p = (int) (progress / 360f * durationSeconds);
        String number = "" + (durationSeconds - p);

        numberPaint.setTextSize(textSize);
        numberPaint.setColor(textColor);
        Paint.FontMetricsInt fontMetricsInt = numberPaint.getFontMetricsInt();
        // Centers the text vertically using its font metrics; with bounds from 5 to 95, top -30
        // and bottom 8, y is (100 - 8 + 30) / 2 = 61.
        int y = (int) ((bounds.bottom + bounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2f);
        canvas.drawText(number, bounds.centerX(), y, numberPaint); // 画数字
    }

    public final void startCountdown()
    {
        // A countdown still running from an earlier start stops here, so only the new one counts.
        if (animator != null)
        {
            animator.cancel();
        }
        // Set after cancelling the old animator, because a cancel also runs that animator's end
        // callback, which makes the view clickable.
        setClickable(false);
        long dur = durationSeconds * 1000;

        // Runs from 0 to 100 at a constant rate over the duration; the update listener scales the
        // value to 0 to 360 degrees.
        animator = ValueAnimator.ofFloat(0f, 100f);
        animator.setDuration(dur);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                progress = (float) valueAnimator.getAnimatedValue() * 360 / 100;
                invalidate();
            }
        });

        animator.start();
        // The end callback restores clickability once the countdown finishes.
        animator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });
    }

    public interface CountDownSource
    {

        BaseRequest<?> getTask();
        boolean isFinished();
    }

}
