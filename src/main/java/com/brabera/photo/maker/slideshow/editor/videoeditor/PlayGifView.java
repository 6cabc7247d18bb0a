/*
 * Draws an animated GIF decoded from a file path and loops it using the time since boot.
 * setImageResource decodes the movie and asks for a new layout, onMeasure sizes the view to the
 * movie's own width and height, and onDraw chooses the frame for the current time and invalidates
 * itself so drawing repeats while a movie is loaded.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class PlayGifView extends View {

	private Movie movie;
	private int frameTime = 0;
	private long startTime = 0;

	@SuppressLint("NewApi")
	public PlayGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// From API 11 on, this view is rendered on a software layer instead of a hardware one.
		if (Build.VERSION.SDK_INT >= 11) {
			this.setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	private void drawFrame(Canvas cs) {
		// Nothing to draw before a GIF is decoded.
		if (this.movie == null) {
			return;
		}
		cs.save();
		this.movie.setTime(frameTime);
		this.movie.draw(cs, 0, 0);
		cs.restore();
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (this.movie != null) {
			long now = SystemClock.uptimeMillis();
			// The start time is fixed at the first frame drawn with a movie and is never reset
			// afterwards.
			if(startTime==0){
				startTime=now;
			}
			int dur = this.movie.duration();
			// A zero duration would make the modulo below throw, so it is treated as one second.
			if (dur == 0) {
				dur = 1000;
			}
			// Elapsed time wraps at the duration: for example, 2500 ms elapsed with a 1200 ms GIF
			// gives a frame time of 100.
			this.frameTime = (int)((now-startTime)%dur);
			drawFrame(canvas);
			// Asking for another draw straight away keeps the animation running for as long as a
			// movie is set.
			invalidate();
		} else {
			drawFrame(canvas);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int desiredWidth = 0;
		int desiredHeight = 0;

		if (this.movie != null) {
			desiredWidth = this.movie.width();
			desiredHeight = this.movie.height();
		}else {
			desiredWidth = this.getSuggestedMinimumWidth();
			desiredHeight = this.getSuggestedMinimumHeight();
		}

		this.setMeasuredDimension(desiredWidth, desiredHeight);

	}

	public void setImageResource(String path) {
		// When decoding yields null, the view draws nothing and measures to its suggested minimum
		// size.
		this.movie = Movie.decodeFile(path);
		this.requestLayout();
	}
}
