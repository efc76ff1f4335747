/*
 * Receives load results for CommentMeWeiBo on the thread whose Looper it was created on, and
 * ignores every message once owner.destroyed is set. msg.what 0 and 1 are handled the same way;
 * msg.arg1 picks a flag, newestLoad for 0, refreshing for 1 and hasMore for 2. When that flag is
 * true the handler calls owner.handleLoadType(arg1); when it is false it only sets the flag to
 * true. Other what or arg1 values are dropped.
 */
package com.galrazo.cn.weibo;

import android.os.Handler;
import android.os.Message;

class CommentMeHandler extends Handler
{

    final CommentMeWeiBo owner;

    CommentMeHandler(CommentMeWeiBo commentmeweibo)
    {
        super();
        this.owner = commentmeweibo;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (!owner.destroyed)
        {
            switch (msg.what)
            {
            case 0:
                switch (msg.arg1)
                {
                case 0:
                    if (owner.newestLoad)
                    {
                        owner.handleLoadType(msg.arg1);
                    }
                    else
                    {
                        owner.newestLoad = true;
                    }
                    break;

                case 1:
                    // Example: PullRefreshListener clears refreshing when MyApp.sortOrder is not
                    // 1, so a message with arg1 1 arriving after such a pull only sets refreshing
                    // back to true and skips handleLoadType; with sortOrder 1 the flag is already
                    // true and handleLoadType(1) runs.
                    if (owner.refreshing)
                    {
                        owner.handleLoadType(msg.arg1);
                    }
                    else
                    {
                        owner.refreshing = true;
                    }
                    break;

                case 2:
                    if (owner.hasMore)
                    {

                        owner.handleLoadType(msg.arg1);

                    }
                    else
                    {

                        owner.hasMore = true;
                    }
                    break;
                }
                break;

            case 1:
                switch (msg.arg1)
                {
                case 0:
                    if (owner.newestLoad)
                    {
                        owner.handleLoadType(msg.arg1);
                    }
                    else
                    {

                        owner.newestLoad = true;
                    }
                    break;

                case 1:
                    if (owner.refreshing)
                    {
                        owner.handleLoadType(msg.arg1);
                    }
                    else
                    {

                        owner.refreshing = true;
                    }
                    break;

                case 2:
                    if (owner.hasMore)
                    {

                        owner.handleLoadType(msg.arg1);

                    }
                    else
                    {

                        owner.hasMore = true;
                    }

                    break;
                }
                break;
            }
        }
    }
}
