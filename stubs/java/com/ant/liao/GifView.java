// Stand-in for com.ant.liao.GifView (a GIF-playing View library no registry serves).
// Only what MainActivity calls: GifView(Context) and a(), which starts the loading animation.
// Here the animation is a plain one: an arc turning round the view's centre.
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class GifView extends View implements Runnable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;
    private boolean running;

    public GifView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.GRAY);
    }

    /** 开始播放加载动画 */
    public void a() {
        if (!running) {
            running = true;
            postDelayed(this, 100);
        }
    }

    @Override
    public void run() {
        if (running) {
            angle = (angle + 30) % 360;
            invalidate();
            postDelayed(this, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        oval.set(2, 2, size - 2, size - 2);
        canvas.drawArc(oval, angle, 270, false, paint);
    }
}
