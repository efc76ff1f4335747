/*
 * Footer click handler that requests more topics for GetTopiList, capped at 200 items. It skips a
 * request when the previous load added nothing.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.R;

class GetTopiListLoadMoreListener implements android.view.View.OnClickListener {
	final GetTopiList holder;

	GetTopiListLoadMoreListener(GetTopiList holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Proceeds only when no load is running (the footer progress is gone) and the list holds
		// fewer than 200 items.
		if (holder.footerProgress.getVisibility() == View.GONE
				&& holder.galleries.getGalleries() != null
				&& holder.galleries.getGalleries().size() < 200) {
			holder.footerProgress.setVisibility(View.VISIBLE);
			// pageSize grows by 15 even when the check below ends with no request.
			holder.pageSize += 15;
			// expectedCount holds the list size at the previous request. Example: 30 items
			// requested and still 30 items afterwards means the last load added nothing, so the
			// no-more-data toast is shown instead of another request.
			if (holder.expectedCount != holder.galleries.getGalleries().size()) {
				holder.expectedCount = holder.galleries.getGalleries().size();
				holder.handler = holder.new TopicHandler();
				holder.new TopicLoadThread().start();
			} else {
				holder.footerProgress.setVisibility(View.GONE);
				Toast.makeText(holder, R.string.noMoreData, Toast.LENGTH_LONG).show();
			}
		} else if (holder.galleries.getGalleries() != null
				&& holder.galleries.getGalleries().size() >= 200) {
			// Reached when the list holds 200 or more items, whether or not a load is running.
			Toast.makeText(holder, R.string.noMoreData, Toast.LENGTH_LONG).show();
			return;
		}
	}
}
