/*
 * Footer click handler that starts a HotTopic.MoreUsersTask, reaching the activity through the
 * UserLoadTask it holds. It does nothing while the footer progress shows a load running.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.R;

import java.lang.ref.WeakReference;

class HotTopicLoadMoreListener implements android.view.View.OnClickListener {
	final HotTopic.UserLoadTask holder;

	HotTopicLoadMoreListener(HotTopic.UserLoadTask holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (holder.topic.footerProgress.getVisibility() == View.GONE
				&& holder.topic.pageSize <= 200) {
			// At exactly 200 the no-more-data toast is shown; above 200 the click does nothing.
			if (holder.topic.pageSize == 200) {
				Toast.makeText(holder.topic, R.string.noMoreData, Toast.LENGTH_LONG).show();
				return;
			}
			// The task is strongly held by the local variable before the weak reference is made.
			HotTopic.MoreUsersTask moreTask = holder.topic.new MoreUsersTask();
			WeakReference<HotTopic.MoreUsersTask> moreUserTaskRef = new WeakReference<HotTopic.MoreUsersTask>(
					moreTask);
			moreTask.execute(new Integer[0]);
		}
	}
}
