/*
 * Splash screen that holds its layout for two seconds, then goes to MainActivity_, first showing a
 * downloaded splash picture when one qualifies. The getPicType preference picks a GIF or JPG in
 * the JCScreen folder, and the picture is shown only when getDownScreen is set and the file is at
 * least 640331 bytes. A JPG stays for two seconds and a GIF plays once. Every path, errors
 * included, ends by starting MainActivity_ and finishing.
 */
package com.evbemex.jctrans.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.util.Pref_;
import com.evbemex.jctrans.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

@EActivity(R.layout.screen_a)
public class ScreenActivity extends BaseActivity {

	@ViewById
	ImageView screen;

	@Pref
	Pref_ pref_;
	String type = "";

	@AfterViews
	void onCreateView() {
		if (screen == null) { // setContentView(picture) of the downloaded splash notifies the views again
			return;
		}
		// Alpha from 1 to 1 changes nothing on screen; it serves as a two-second timer whose end
		// runs AnimationImpl.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
		alphaAnimation.setDuration(2000);
		screen.setAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new AnimationImpl());

	}

	public class AnimationImpl implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			String path;
			// The type field is set here and passed on to showGif, which picks how to display the
			// file.
			if (pref_.getPicType().get()) {
				type = "gif";
				path = Environment.getExternalStorageDirectory().getPath()
						+ "/JCScreen/screenNew.gif";
			} else {
				type = "jpg";
				path = Environment.getExternalStorageDirectory().getPath()
						+ "/JCScreen/screenNew.jpg";
			}

			File f = new File(path);

			// A missing file and a file under 640331 bytes both lead straight to the main screen.
			if (f == null || !f.exists() || f.length() < 640331) {
				Intent intent = new Intent(ScreenActivity.this,
						MainActivity_.class);
				startActivity(intent);
				finish();
			} else {

				// With getDownScreen off, the picture is skipped even when it is present.
				if (!pref_.getDownScreen().get()) {
					Intent intent = new Intent(ScreenActivity.this,
							MainActivity_.class);
					startActivity(intent);
					finish();
				} else {
					showGif(path, type);
				}

			}

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * The type selects the JPG or GIF route, and both routes end by opening MainActivity_.
	 */
	public void showGif(String path, String type) {

		if (type.equals("jpg")) {
			// The JPG gets a new ImageView sized to the full screen, stretched with FIT_XY.
			ImageView picture = new ImageView(this);
			picture.setLayoutParams(new LinearLayout.LayoutParams(Utils
					.getScreenWidth(this), Utils.getScreenHeight(this)));
			Bitmap bitmap;
			File f = new File(path);

			if (f.exists()) {
				try {
					FileInputStream fis = new FileInputStream(f);
					bitmap = BitmapFactory.decodeStream(fis);
					picture.setScaleType(ImageView.ScaleType.FIT_XY);
					picture.setImageBitmap(bitmap);
				} catch (FileNotFoundException e) {
					Intent intent = new Intent(ScreenActivity.this,
							MainActivity_.class);
					startActivity(intent);
					finish();
					return;
				}
			} else {
				Intent intent = new Intent(ScreenActivity.this,
						MainActivity_.class);
				startActivity(intent);
				finish();
				return;
			}
			setContentView(picture);

			// The TimerTask runs on the Timer's own thread after 2000 ms and only starts the main
			// screen and finishes.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					Intent intent = new Intent(ScreenActivity.this,
							MainActivity_.class);
					startActivity(intent);
					finish();
				}

			}, 2000);

		} else if (type.equals("gif")) {

			try {

				GifDrawable gd = new GifDrawable(path);

				// When the single playback completes, moves on to the main screen.
				gd.addAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationCompleted() {
						Intent intent = new Intent(ScreenActivity.this,
								MainActivity_.class);
						startActivity(intent);
						finish();

					}
				});

				// 设置动画播放次数
				gd.setLoopCount(1);
				// 设置抗锯齿
				gd.setFilterBitmap(true);

				// Shown in the layout's screen view, while the JPG replaces the whole content
				// view.
				screen.setImageDrawable(gd);

			} catch (Exception e) {
				e.printStackTrace();
				Intent intent = new Intent(ScreenActivity.this,
						MainActivity_.class);
				startActivity(intent);
				finish();
				
				return;
			}
		}

	}

}
