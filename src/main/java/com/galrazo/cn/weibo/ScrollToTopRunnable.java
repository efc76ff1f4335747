/*
 * Scrolls the activity's list so that position 1 sits a fixed distance below the top.
 */
package com.galrazo.cn.weibo;

/**
* 列表滚动到第一项的任务
* 
*/
class ScrollToTopRunnable implements Runnable {

   final WeiBoInterface activity;

   ScrollToTopRunnable(WeiBoInterface activity) {
       this.activity = activity;
   }

   @Override
   public void run() {
       // 距离列表头45dp的距离
       int distance = (int) (45 * activity.getResources().getDisplayMetrics().density + 0.5f);
       // Position 1 is placed, not position 0.
       activity.listView.setSelectionFromTop(1, distance);
   }
}
