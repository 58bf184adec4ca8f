/*
 * Unit conversion screen with five tabs: length, capacity, volume, area and weight. Each tab is
 * its own fragment, shown in a custom-duration view pager that is linked to a sliding tab strip.
 * The title bar shows the screen title. Its left button closes the activity, and its right button
 * does nothing. A helper hides the soft keyboard for a given window token.
 */
package com.evbemex.jctrans.ui.activity;

import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.inputmethod.InputMethodManager;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.listeners.TitleClickListener;
import com.evbemex.jctrans.ui.fragment.BaseFragment;
import com.evbemex.jctrans.ui.fragment.UnitCapacityFragment_;
import com.evbemex.jctrans.ui.fragment.UnitLenghtFragment_;
import com.evbemex.jctrans.ui.fragment.UnitSquareFragment_;
import com.evbemex.jctrans.ui.fragment.UnitVolumeFragment_;
import com.evbemex.jctrans.ui.fragment.UnitWeightFragment_;
import com.evbemex.jctrans.view.PagerSlidingTabStrip;
import com.evbemex.jctrans.view.TitleViewGroup;
import com.evbemex.jctrans.view.customviewpage.ViewPagerCustomDuration;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_unitconversion)
public class UnitConversionActivity extends BaseActivity implements TitleClickListener {

    @ViewById
    TitleViewGroup titleView;
    @ViewById
    PagerSlidingTabStrip tabs;
    @ViewById
    ViewPagerCustomDuration pager;

    private MyPagerAdapter adapter;

    @AfterViews
    void afterViews() {
        titleView.setTitle("单位换算");
        titleView.setTitleClickListener(this);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // The tab labels come from the adapter's getPageTitle, which reads TITLES by position.
        tabs.setIndicatorColorResource(R.color.cyan);
    }

    ///隐藏键盘
    public void baseHideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    public void rightClick() {
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The order here must match the cases in getItem: position 0 is length, 1 capacity, 2
         * volume, 3 area and 4 weight.
         */
        private final String[] TITLES = {"长度", "容积", "体积", "面积", "重量"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position outside 0 to 4 would return null, but getCount limits the pager to
            // those five positions.
            BaseFragment f = null;
            switch (position) {
                case 0:
                    f = UnitLenghtFragment_.builder().build();
                    break;
                case 1:
                    f = UnitCapacityFragment_.builder().build();
                    break;
                case 2:
                    f = UnitVolumeFragment_.builder().build();
                    break;
                case 3:
                    f = UnitSquareFragment_.builder().build();
                    break;
                case 4:
                    f = UnitWeightFragment_.builder().build();
                    break;

            }
            return f;
        }
    }
}
