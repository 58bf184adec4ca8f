// Stand-in for android-gif-drawable's GifDrawable (its renderer is native code): opens the GIF file or
// resource and reads its header (a missing or non-GIF source throws IOException), draws nothing, and
// plays loops of a fixed short duration on the main looper; after the loop count it calls its listeners.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends Drawable {

	/** How long one loop lasts in this stand-in. */
	private static final long LOOP_DURATION = 1000;

	private final int width;
	private final int height;
	private final List<AnimationListener> listeners = new ArrayList<AnimationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 0 = loop for ever. */
	private int loopCount;
	private int loopsDone;

	private final Runnable loopEnd = new Runnable() {
		@Override
		public void run() {
			loopsDone++;
			if (loopCount > 0 && loopsDone >= loopCount) {
				for (AnimationListener l : new ArrayList<AnimationListener>(listeners)) {
					l.onAnimationCompleted();
				}
			} else {
				handler.postDelayed(this, LOOP_DURATION);
			}
		}
	};

	public GifDrawable(String filePath) throws IOException {
		this(new FileInputStream(filePath));
	}

	public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
		this(res.openRawResource(id));
	}

	private GifDrawable(InputStream in) throws IOException {
		byte[] head = new byte[10];
		try {
			int n = 0;
			while (n < head.length) {
				int r = in.read(head, n, head.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			if (n < head.length || head[0] != 'G' || head[1] != 'I' || head[2] != 'F') {
				throw new IOException("not a GIF");
			}
		} finally {
			in.close();
		}
		// logical screen size, little-endian
		width = (head[6] & 0xff) | (head[7] & 0xff) << 8;
		height = (head[8] & 0xff) | (head[9] & 0xff) << 8;
		handler.postDelayed(loopEnd, LOOP_DURATION);
	}

	public void addAnimationListener(AnimationListener listener) {
		listeners.add(listener);
	}

	public void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void draw(Canvas canvas) {
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSPARENT;
	}
}
