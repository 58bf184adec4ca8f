// Stand-in for the com.ray.test.gif GIF decoder (not served by any registry): decodes the file's picture
// (the first frame) with BitmapFactory on a worker thread and reports on the main thread.
package com.ray.test.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;

public class GifDecoder {

	/** Results given to onDecodeFinished. */
	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;

	private static volatile Bitmap image;

	public interface DecodeResult {
		void onDecodeFinished(int result);
	}

	public static void decode(final String path, final DecodeResult cb) throws FileNotFoundException {
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread("GifDecoder") {
			@Override
			public void run() {
				final Bitmap bm = BitmapFactory.decodeFile(path);
				main.post(new Runnable() {
					@Override
					public void run() {
						image = bm;
						if (cb != null) {
							cb.onDecodeFinished(bm != null ? STATUS_OK : STATUS_FORMAT_ERROR);
						}
					}
				});
			}
		}.start();
	}

	/** The picture of the last decode, null if it failed. */
	public static Bitmap getImage() {
		return image;
	}
}
