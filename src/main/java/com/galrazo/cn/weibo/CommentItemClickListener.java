/*
 * Opens a three-option menu for a tapped comment unless owner.parentLoading is set; the option
 * index handed to CommentActionClickListener follows the order of listString (0 reply, 1 original
 * post, 2 report). The dialog and its adapter use owner.getParent(), the activity hosting owner,
 * as their context.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galrazo.radio.R;

class CommentItemClickListener implements AdapterView.OnItemClickListener
{

    final CommentMeWeiBo owner;

    CommentItemClickListener(CommentMeWeiBo commentmeweibo)
    {
        super();
        this.owner = commentmeweibo;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // 弹出功能选择窗口(1、回复，2、查看原微博 3、举报)

        if (!owner.parentLoading && position >= 0)
        {
            String[] listString = { "回复", "查看原微博", "举报" };
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                    owner.getParent(),
                    R.layout.select_dialog_item,
                    listString);

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    owner.getParent());
            builder.setTitle("选择");
            builder.setAdapter(adapter, new CommentActionClickListener(this,
                    position));

            AlertDialog dialog = builder.create();

            dialog.show();

            // 调整显示字体大小至16
            View v = dialog.findViewById(owner.getParent().getResources()
                    .getIdentifier("alertTitle", "id", "android"));
            // The title view exists only after show() and is found by its platform resource name;
            // getIdentifier gives 0 when no such id exists, and the null check then skips the
            // resize to 16 scaled pixels.
            if (v != null && v instanceof TextView)
            {
                ((TextView) v).setTextSize(16);
            }
        }
    }

}
