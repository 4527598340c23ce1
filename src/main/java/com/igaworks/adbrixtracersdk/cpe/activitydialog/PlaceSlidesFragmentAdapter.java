/*
 * Serves the image slides of a campaign pager, building one PlaceSlideFragment per image URL and
 * passing it the URL, the shared campaign key, its position and the full-screen flag.
 */
package com.igaworks.adbrixtracersdk.cpe.activitydialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.igaworks.adbrixtracersdk.cpe.common.IconPagerAdapter;

import java.util.List;

public class PlaceSlidesFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    private int mCount;
    private List<String> imgUrls;
    private int campaignKey;
    private boolean isFullScreen = false;

    public PlaceSlidesFragmentAdapter(FragmentManager fm, List<String> imgUrls, int campaignKey, boolean isFullScreen) {
        super(fm);
        // The page count starts at the list size and can later be narrowed through setCount.
        this.mCount = imgUrls.size();
        this.imgUrls = imgUrls;
        this.campaignKey = campaignKey;
        this.isFullScreen = isFullScreen;
    }

    @Override
    public Fragment getItem(int position) {
        return PlaceSlideFragment.newInstance(imgUrls.get(position), campaignKey, position, isFullScreen);
    }

    @Override
    public int getCount() {
        return mCount;
    }


    /**
     * Accepts only counts from 1 to 10; any other value, such as 0 or 11, is silently ignored and
     * leaves the pager unchanged.
     */
    public void setCount(int count) {
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }
}
