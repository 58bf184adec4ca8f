/*
 * Splash screen that plays gif_test once in the screen ImageView and, when the animation finishes,
 * opens MainActivity_ and closes itself.
 */
package com.evbemex.jctrans.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.ImageView;

import com.evbemex.jctrans.R;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

@EActivity(R.layout.screen_a)
public class GifDecoderActivity extends BaseActivity {
    @ViewById
    ImageView screen;

    @AfterViews
    void onCreateView() {
        try {
            GifDrawable gd = new GifDrawable(getResources(), R.drawable.gif_test);
            gd.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted() {
                    Intent intent = new Intent(GifDecoderActivity.this, MainActivity_.class);
                    startActivity(intent);
                    finish();
                }
            });
            // One loop gives a single play, after which the completion listener moves on to
            // MainActivity_.
            gd.setLoopCount(1);
            // Smooths the frames when the image is scaled.
            gd.setFilterBitmap(true);
            screen.setImageDrawable(gd);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
