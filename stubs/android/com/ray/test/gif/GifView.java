// Stand-in for the com.ray.test.gif GifView (not served by any registry): shows the picture that
// GifDecoder decoded, stretched over the view.
package com.ray.test.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

	private Bitmap image;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect dst = new Rect();

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImages(Bitmap image) {
		this.image = image;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (image != null) {
			dst.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(image, null, dst, paint);
		}
	}
}
