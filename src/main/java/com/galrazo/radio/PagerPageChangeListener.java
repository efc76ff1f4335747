/*
 * Keeps the indicator dot under the ad pager in step with the selected page.
 */
package com.galrazo.radio;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final RadioMain.AdHandler owner;

    PagerPageChangeListener(RadioMain.AdHandler owner_) {
        owner=owner_;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With more than one image, the page is taken modulo half the array length: 6 entries give
        // 3 dots, so page 4 lights dot 1.
        if(owner.radioMain.adImageViews.length>1) {
            owner.radioMain.updateDotView(position % (owner.radioMain.adImageViews.length / 2));
        } else {
            // With a single image, every page maps to dot 0.
            owner.radioMain.updateDotView(position % owner.radioMain.adImageViews.length);
        }
    }
}
