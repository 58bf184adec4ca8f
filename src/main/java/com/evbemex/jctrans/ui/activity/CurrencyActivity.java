/*
 * Shows currency symbols as five swipeable continent pages. MyPagerAdapter supplies one
 * CurrencyFragment_ per tab, the pager displays them, and tabs mirrors the pager as a strip of
 * titles. The title bar's left button closes the activity.
 */
package com.evbemex.jctrans.ui.activity;

import android.content.Context;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.inputmethod.InputMethodManager;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.listeners.TitleClickListener;
import com.evbemex.jctrans.ui.fragment.CurrencyFragment_;
import com.evbemex.jctrans.view.PagerSlidingTabStrip;
import com.evbemex.jctrans.view.TitleViewGroup;
import com.evbemex.jctrans.view.customviewpage.ViewPagerCustomDuration;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_unitconversion)
public class CurrencyActivity extends BaseActivity implements TitleClickListener {

    @ViewById
    PagerSlidingTabStrip tabs;
    @ViewById
    ViewPagerCustomDuration pager;
    @ViewById
    TitleViewGroup titleView;

    private MyPagerAdapter adapter;

    @AfterViews
    void afterViews() {
        titleView.setTitle("货币符号");
        titleView.setTitleClickListener(this);

        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);

        //tabStrip颜色
        tabs.setIndicatorColorResource(R.color.cyan);
    }

    /**
     * Hides the soft keyboard for the window that owns windowToken; a null token is ignored, and
     * HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
     */
    public void baseHideSoftInput(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void leftClick() {
        finish();
    }

    /**
     * The right title button has no action here.
     */
    @Override
    public void rightClick() {

    }

    /**
     * TITLES fixes the page count at five, and positions 0 to 4 map to the continents in TITLES
     * order.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"亚洲", "欧洲", "澳洲", "美洲", "非洲"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
         * each continent's fragment is built once, with its index passed as an argument.
         */
        @Override
        public Fragment getItem(final int position) {
            return CurrencyFragment_.builder().position(position).build();
        }
    }
}
