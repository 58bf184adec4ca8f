/*
 * Decodes screenNew.gif from the JCScreen folder on external storage and, once decoding reports
 * finished, gives the decoded frames to the gif view. A missing file is ignored and leaves the
 * view empty.
 */
package com.evbemex.jctrans.ui.activity;

import android.os.Environment;

import com.ray.test.gif.GifDecoder;
import com.ray.test.gif.GifView;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.util.Pref_;

import java.io.FileNotFoundException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.screen2_a)
public class Screen2Activity extends BaseActivity implements GifDecoder.DecodeResult {
	@ViewById
	GifView gif;

	@Pref
	Pref_ pref;
	String path;

	@AfterViews
	void onCreateView() {

		try {
			String pathfile = Environment.getExternalStorageDirectory()
					.getPath();
			String filepath = pathfile + "/JCScreen/screenNew" + ".gif";
			GifDecoder.decode(filepath, this);
		} catch (FileNotFoundException e) {
		}
	}

	@Override
	public void onDecodeFinished(int result) {
		gif.setImages(GifDecoder.getImage());
	}
}
