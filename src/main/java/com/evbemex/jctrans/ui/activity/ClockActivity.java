/*
 * Builds a world clock list with one row per entry in citys, each pairing the city name with a
 * time zone label and a DigitalClock for the matching timeZones entry. afterView fills
 * clockMainLayout once the layout is bound, and getViews assembles each row from views created in
 * code, with dp sizes converted through DensityUtil.
 */
package com.evbemex.jctrans.ui.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.listeners.TitleClickListener;
import com.evbemex.jctrans.ui.view.DigitalClock;
import com.evbemex.jctrans.util.DensityUtil;
import com.evbemex.jctrans.view.TitleViewGroup;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_clock)
public class ClockActivity extends BaseActivity implements TitleClickListener {
    @ViewById
    LinearLayout clockMainLayout;
    @ViewById
    TitleViewGroup titleView;
    /**
     * Parallel to timeZones: both hold 19 entries, and index i of one belongs to index i of the
     * other, so a new city needs a zone at the same position.
     */
    private String[] citys = new String[]{"北京", "夏威夷", "阿拉斯加", "太平洋", "美国山地", "美国中部",
            "美国东部", "大西洋", "巴西", "大西洋-中部", "伦敦", "柏林", "开罗", "莫斯科", "新德里", "曼谷", "香港",
            "东京", "悉尼"};
    private String[] timeZones = new String[]{"GMT +8", "GMT -10", "GMT -9", "GMT -8", "GMT -7",
            "GMT -6", "GMT -5", "GMT -4", "GMT -3", "GMT -2", "GMT ", "GMT +1", "GMT +2", "GMT +3",
            "GMT +5:30", "GMT +7", "GMT +8", "GMT +9", "GMT +10"};

    @AfterViews
    void afterView() {
        titleView.setTitleClickListener(this);
        titleView.setTitle("世界时钟");

        // Loops over citys and indexes timeZones with the same i, so a shorter timeZones would
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < citys.length; i++) {
            clockMainLayout.addView(getViews(citys[i], timeZones[i]));
        }
    }

    /**
     * Returns a horizontal row with the city text on the left and a RelativeLayout on the right,
     * which holds the zone label centred vertically and the clock pinned to its right edge.
     */
    private LinearLayout getViews(String cityStr, String timeZoneStr) {
        LinearLayout itemLayout = new LinearLayout(this);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        itemLayout.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 5),
                DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 5));
        TextView city = new TextView(this);
        LinearLayout.LayoutParams cityLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The city text gets weight 2 and the zone box gets weight 1, so the two split the row's
        // width by weight.
        cityLp.weight = 2.0f;
        city.setText(cityStr);
        city.setLayoutParams(cityLp);
        // setTextSize(float) reads its argument as sp, so the pixel count returned by dip2px is
        // applied as an sp size.
        city.setTextSize(DensityUtil.dip2px(this, 6));
        RelativeLayout timeZoneLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams timeZoneLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeZoneLP.weight = 1.0f;
        timeZoneLP.rightMargin = DensityUtil.dip2px(this, 5);
        timeZoneLayout.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 2),
                DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 2));
        // Only the Beijing row gets the clock_blue background; every other row is black.
        if (cityStr.equals("北京")) {
            timeZoneLayout.setBackgroundResource(R.color.clock_blue);
        } else {
            timeZoneLayout.setBackgroundColor(Color.BLACK);
        }
        timeZoneLayout.setLayoutParams(timeZoneLP);

        TextView timeZone = new TextView(this);
        RelativeLayout.LayoutParams timeZoneTxtLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeZoneTxtLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        timeZone.setText(timeZoneStr);
        timeZone.setTextSize(DensityUtil.dip2px(this, 6));
        timeZone.setTextColor(Color.WHITE);
        timeZone.setLayoutParams(timeZoneTxtLp);

        // Spaces are stripped before the zone reaches the clock, so "GMT +5:30" becomes "GMT+5:30"
        // and "GMT " becomes "GMT".
        DigitalClock time = new DigitalClock(this, timeZoneStr.replace(" ", ""));
        time.setTextColor(Color.BLACK);
        time.setTextSize(DensityUtil.dip2px(this, 6));
        time.setBackgroundResource(R.drawable.shape_white);
        time.setPadding(DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 10),
                DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 10));
        RelativeLayout.LayoutParams timeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        time.setLayoutParams(timeLp);

        timeZoneLayout.addView(timeZone);
        timeZoneLayout.addView(time);

        itemLayout.addView(city);
        itemLayout.addView(timeZoneLayout);

        return itemLayout;
    }
}
