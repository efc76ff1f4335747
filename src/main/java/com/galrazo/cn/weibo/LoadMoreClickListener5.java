/*
 * Footer click handler that loads the next page of users unless a load is running or the 200-user
 * limit is reached.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.R;

import java.lang.ref.WeakReference;

class LoadMoreClickListener5
					implements View.OnClickListener
{

	final AttentionUserPage.LoadTask task;

	LoadMoreClickListener5(AttentionUserPage.LoadTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(View v)
	{
		// Visibility 8 is View.GONE, meaning no load is in progress; above 200 the click does
		// nothing.
		if (task.page.footerProgress.getVisibility() == 8 && task.page.pageSize <= 200)
		{
			// Exactly 200 shows the limit message; below that a new LoadMoreTask starts with no
			// arguments.
			if (task.page.pageSize == 200)
				Toast.makeText(task.page, R.string.userLimitReached, 1).show();
			else
				new WeakReference<AttentionUserPage.LoadMoreTask>(task.page.new LoadMoreTask()).get().execute(new Integer[0]);
		}
	}
}
