/*
 * Scrolls the selected-thumbnail strip fully right, by the container's measured width minus the
 * scroll view's width, e.g. 900 − 600 = 300 px.
 */
package com.galrazo.cn.gallery.app;

class MulitImageScrollRunnable implements Runnable {

    final MulitImageSelectListener owner;

    MulitImageScrollRunnable(MulitImageSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int scroll = owner.activity.imageContainer.getMeasuredWidth() - owner.activity.scrollView.getWidth();
        // Zero or less means the strip already fits, so it stays put.
        if (scroll > 0) {
            owner.activity.scrollView.smoothScrollTo(scroll, 0);
        }
    }
}
