/*
 * Acts on the option picked in the per-comment menu that CommentItemClickListener builds: which 0
 * opens PublishComment as a reply, 1 calls owner.showParentStatus, and 2 opens WeiBoInform to
 * report the post; other values do nothing. The list position is fixed when the menu opens, but
 * every branch reads owner.statuses when the option is clicked, not when the menu was shown.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.content.Intent;

import weibo4android.Status;

class CommentActionClickListener implements DialogInterface.OnClickListener
{

    final CommentItemClickListener itemListener;

    private final int itemPosition;

    CommentActionClickListener(CommentItemClickListener listener, int position)
    {
        super();
        this.itemListener = listener;
        this.itemPosition = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
        case 0: // 回复
            Intent intent = new Intent(itemListener.owner,
                    PublishComment.class);
            // The post id is sent as a String, made by appending "" to getId(), while the report
            // branch below passes getId() unconverted under "id".
            intent.putExtra(
                    "statusId",
                    itemListener.owner.statuses.get(this.itemPosition).getId() + "");
            intent.putExtra("weibo_type", itemListener.owner.statuses.get(this.itemPosition).getWeibo_type());
            intent.putExtra("comment_type", "respond");
            // As in the report branch, the username is only passed when the post has an owner.
            if (itemListener.owner.statuses.get(this.itemPosition).getOwner() != null)
            {
                intent.putExtra("username", itemListener.owner.statuses.get(this.itemPosition)
                        .getOwner().getScreenName());
            }
            itemListener.owner.startActivity(intent);
            break;
        case 1: // 原微博

            itemListener.owner.showParentStatus(this.itemPosition);
            break;
        case 2: // 举报
            Intent intentInform = new Intent(itemListener.owner,
                    WeiBoInform.class);
            // 传递微博id和用户名到下一个Activity
            intentInform.putExtra("id",
                    itemListener.owner.statuses.get(this.itemPosition).getId());
            // A post without an owner reaches WeiBoInform with no "name" extra, and WeiBoInform
            // then leaves its title as laid out.
            if (itemListener.owner.statuses.get(this.itemPosition).getOwner() != null)
            {
                intentInform.putExtra(
                        "name",
                        itemListener.owner.statuses.get(this.itemPosition)
                                .getOwner().getScreenName());
            }

            intentInform.putExtra("weiboType",
                    itemListener.owner.statuses.get(this.itemPosition).getWeibo_type());
            intentInform.putExtra("text",
                    itemListener.owner.statuses.get(this.itemPosition).getText());

            // 启动Activity到举报页面
            itemListener.owner.startActivity(intentInform);
            break;
        default:
            break;
        }
    }
}
