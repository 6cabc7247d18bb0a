package com.brabera.photo.maker.slideshow.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

//circular progress view that fills an arc and shows the progress as a percentage
public class CircleProgressBar extends View {
    private int centerX;// center of view
    private int centerY;// center of view
    private PointF center = new PointF();// center point of inner circle
    private int radius;// radius of inner circle

    private boolean initialized;// true once the first draw has set up the bounds

    private RectF arcBounds = new RectF();// rect for arc bound
    private Paint progressPaint = new Paint();// for arc (progress line)
    private Path arcPath = new Path();//the path which wraps arc (progress line)

    private Paint borderPaint = new Paint();// for inner circle
    private float padding;// space between inner and outer
    private float degreesPerUnit;// value which indicates degree per progress

    private float innerRatio = 10;// ( outer radius ) : ( inner radius )
    private float progressAngle = 0;// current progress angle ( 360 is 100% )
    private int percent; // progress in percent, 0 to 100

    private RectF circleBounds = new RectF(5, 5, 145, 145);
    private Paint textPaint;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(60);
        textPaint.setTypeface(Typeface.SANS_SERIF);

        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
        progressPaint.setColor(getResources().getColor(R.color.blueColorAccent));
        progressPaint.setAntiAlias(true);

        borderPaint.setColor(getResources().getColor(R.color.White));
        borderPaint.setStrokeWidth(2);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    private void updateArcPath() {

        // Integer math first: radius 100, percent 50 gives 2*100*50/100 = 100, minus 1 is 99. With
        // center.y 150 the fill line sits at 250 - 99 = 151, measured from the bottom of the
        // circle.
        float difference = (center.y + radius) - (radius * 2 * percent / 100 - 1);

        // trigonometric functions to get angle
        float angle = (float) Math.toDegrees(Math.atan((center.y - difference) / (center.x - (float) Math.sqrt
                (Math.pow(radius, 2) - Math.pow((difference - center.y), 2)) - center.x)));

        // rewind drops the previous arc but keeps the path's internal storage for reuse.
        arcPath.rewind();

        // The arc starts at 180 - angle and sweeps 2*angle - 180. close() joins the two ends with
        // a straight chord, so the filled shape is a segment of the circle.
        arcPath.addArc(arcBounds, 180 - angle, 2 * angle - 180);
        arcPath.close();

    }

    @Override
    public void onDraw(Canvas canvas) {


        // circleBounds is set only once, from the first canvas size. Later size changes or
        // setRadius calls do not move it.
        if (!initialized) {
            centerX = canvas.getWidth() / 2;
            centerY = canvas.getHeight() / 2;
            // A width of 300 gives centerX 150, so with innerRatio 10 the offset is 15.
            float offset = (float) centerX / innerRatio;
            circleBounds.set(centerX - offset, centerY - offset, centerX + offset, centerY + offset);
            initialized = true;
        }

        canvas.drawPath(arcPath, progressPaint);

        // draw border of inner circle
        canvas.drawCircle(center.x, center.y, radius, borderPaint);
        // The text uses progressAngle, which is never clamped, so it can show values outside 0 to
        // 100.
        canvas.drawText((int) (progressAngle * 100 / 360) + "%", centerX, centerY, textPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        center.x = getWidth() / 2;
        center.y = getHeight() / 2;

        // Half of the shorter side, minus padding truncated to int, keeps the circle inside a
        // non-square view.
        radius = Math.min(getWidth(), getHeight()) / 2 - (int) padding;
        arcBounds.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        updateArcPath();
    }

    public void setMax(int maxProgress) {
        // Call this before setProgress. Otherwise degreesPerUnit stays 0 and every progress maps
        // to 0%. A max of 200 gives 1.8 degrees per unit, and a max of 0 gives infinity.
        degreesPerUnit = (float) 360 / (float) maxProgress;
    }

    public void setProgress(int progress) {
        // find angle of progress line
        progressAngle = progress * degreesPerUnit;
        invalidate();
        // percent is clamped to 0..100 so the fill line computed in updateArcPath stays within the
        // circle's vertical span.
        percent = (int) ((progressAngle * 100) / 360);
        percent = Math.min(100, percent);
        percent = Math.max(0, percent);
        updateArcPath();
        invalidate();
    }

    public void setRadius(float ratio) {
        if (ratio >= 9.5f) {
            ratio = 9.5f;
        } else if (ratio <= 0.5f) {
            ratio = 0.5f;
        }
        // ratio is clamped to 0.5..9.5, so innerRatio stays in 0.5..9.5. A ratio of 2 gives 8.
        innerRatio = 10 - ratio;
    }
}
