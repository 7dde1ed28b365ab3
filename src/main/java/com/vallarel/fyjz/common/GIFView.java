package com.vallarel.fyjz.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

// 播放 GIF 资源的 View
public class GIFView extends View {
	private Movie movie;
	private long start;

	public GIFView(Context context) {
		super(context);
	}

	public void setGIFResource(int resId) {
		movie = Movie.decodeStream(getResources().openRawResource(resId));
		start = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(movie.width(), movie.height());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (start == 0) {
			start = now;
		}
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime((int) ((now - start) % duration));
		movie.draw(canvas, 0, 0);
		invalidate();
	}
}
