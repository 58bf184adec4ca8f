/*
 * List item view showing one country: its Chinese and English names and a flag image loaded by
 * URL. AndroidAnnotations inflates the layout and injects nameEng, nameCnn and img, so bind must
 * only be called after injection. bind keeps the options and model and fills the three views from
 * the model.
 */
package com.evbemex.jctrans.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.CountryListQuery;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.btn6_globanet_internationnal_i)
public class Btn6_GlobaNet_International_View extends RelativeLayout {

    @ViewById
    TextView nameEng;
    @ViewById
    TextView nameCnn;
    @ViewById
    ImageView img;

    private CountryListQuery.CountryListQueryData model;
    private DisplayImageOptions options;

    public Btn6_GlobaNet_International_View(Context context, AttributeSet attrs,
                                            int defStyle) {
        super(context, attrs, defStyle);
    }

    public Btn6_GlobaNet_International_View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Btn6_GlobaNet_International_View(Context context) {
        super(context);
    }

    public void bind(DisplayImageOptions mOptions,
                     CountryListQuery.CountryListQueryData model) {
        this.options = mOptions;
        this.model = model;


        nameCnn.setText(this.model.getNameChn());
        nameEng.setText(this.model.getNameEng());

        // FIT_XY stretches the flag to the ImageView's bounds, ignoring aspect ratio.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // Loads the flag from the model's URL asynchronously with the given display options.
        ImageLoader.getInstance().displayImage(this.model.getCountryFlag(),
                img, options);
    }

}
