/*
 * Starts owner's StatusLoadThread(2) when the list footer is tapped. A visible footer progress bar
 * blocks new loads, and once owner.statuses holds 200 or more posts the tap only shows a toast.
 * hasMore is set true for MyApp.sortOrder 1 and false otherwise, which decides how
 * CommentMeHandler treats the first message with arg1 2.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

class LoadMoreClickListener implements android.view.View.OnClickListener
{

    final CommentMeWeiBo owner;

    LoadMoreClickListener(CommentMeWeiBo commentmeweibo)
    {
        super();
        this.owner = commentmeweibo;
    }

    @Override
    public void onClick(View v)
    {
        boolean autoLoad = false;
        if (MyApp.sortOrder == 2)
        {
            autoLoad = MyApp.autoLoadIntegral;
        }
        if (owner.footerProgressBar.getVisibility() != View.GONE
                || owner.statuses.size() >= 200)
        {
            // 如果已经有200条了,就不再加载了，直接提示并返回
            if (owner.statuses.size() >= 200)
            {
                Toast.makeText(owner,
                        R.string.weibo_count_limit,
                        Toast.LENGTH_LONG).show();
            }
            return;
        }
        // The progress bar is shown before the thread starts, so a second tap during the load
        // returns at the check above.
        owner.footerProgressBar.setVisibility(View.VISIBLE);
        if (MyApp.sortOrder == 1)
        {
            owner.hasMore = true;
            owner.new StatusLoadThread(2)
                    .start();
        }
        else
        {
            owner.hasMore = false;
            owner.new StatusLoadThread(2)
                    .start();
        }
    }

}
