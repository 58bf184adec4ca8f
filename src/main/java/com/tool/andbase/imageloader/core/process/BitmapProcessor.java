package com.tool.andbase.imageloader.core.process;

import android.graphics.Bitmap;

public interface BitmapProcessor {

	Bitmap process(Bitmap bitmap);
}
