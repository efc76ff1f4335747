/*
 * Shows the form for reporting one post. onCreate reads the "id", "name" and "weiboType" extras
 * that CommentActionClickListener sets, sets a title naming the owner through MentionHelper, looks
 * up the text box, two radio groups, ten radio buttons and the submit button, and hands change and
 * click handling to the Inform listener classes. selectedIndex, selectedReason and submitting keep
 * their defaults 0, 1 and false within this class.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrazo.radio.R;

public class WeiBoInform extends Activity
{

    private TextView titleView;

    private LinearLayout backLayout;

    EditText commentInput;

    RadioGroup typeGroup;

    RadioGroup reasonGroup;

    private ImageButton submitButton;

    private String ownerName;

    RadioButton radioOption1;

    RadioButton radioOption2;

    RadioButton radioOption3;

    RadioButton radioOption4;

    RadioButton radioOption5;

    RadioButton radioOption6;

    RadioButton radioOption7;

    RadioButton radioOption8;

    RadioButton radioOption9;

    RadioButton radioOption10;

    int selectedIndex = 0;

    // 微博ID
    long weiboId = 0;

    // 微博类型
    private int weiboType = 0;

    // 被举报的理由
    int selectedReason = 1;

    // 当前是否正在提交
    boolean submitting = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weibo_inform);

        Intent intent = this.getIntent();
        // Absent extras give 0 for weiboId and weiboType and null for ownerName; the report branch
        // adds "name" only for posts that have an owner.
        weiboId = intent.getLongExtra("id", 0);
        ownerName = intent.getStringExtra("name");
        weiboType = intent.getIntExtra("weiboType", 0);
        titleView = (TextView) findViewById(R.id.inform_title);

        backLayout = (LinearLayout) findViewById(R.id.back_button);
        backLayout.setOnClickListener(new InformFinishClickListener(this));

        // With no name the title view keeps its layout text, since this is the only place the
        // title is set.
        if (ownerName != null)
        {
            new MentionHelper().setMentionText(this, "举报@" + ownerName + " 的微博："
                    + "", titleView, true, this.weiboType);
        }
        commentInput = (EditText) findViewById(R.id.inform_content);

        backLayout = (LinearLayout) findViewById(R.id.back_button);

        submitButton = (ImageButton) findViewById(R.id.inform_submit);

        typeGroup = (RadioGroup) findViewById(R.id.inform_group_one);

        reasonGroup = (RadioGroup) findViewById(R.id.inform_group_two);

        radioOption1 = (RadioButton) findViewById(R.id.inform_option1);
        radioOption2 = (RadioButton) findViewById(R.id.inform_option2);
        radioOption3 = (RadioButton) findViewById(R.id.inform_option3);
        radioOption4 = (RadioButton) findViewById(R.id.inform_option4);
        radioOption5 = (RadioButton) findViewById(R.id.inform_option5);
        radioOption6 = (RadioButton) findViewById(R.id.inform_option6);
        radioOption7 = (RadioButton) findViewById(R.id.inform_option7);
        radioOption8 = (RadioButton) findViewById(R.id.inform_option8);
        radioOption9 = (RadioButton) findViewById(R.id.inform_option9);
        radioOption10 = (RadioButton) findViewById(R.id.inform_option10);

        // typeGroup is checked on radioOption1 before its listener is attached, so
        // InformGroupOneCheckListener is not called for this initial choice; reasonGroup gets no
        // check from code.
        typeGroup.check(radioOption1.getId());

        typeGroup.setOnCheckedChangeListener(new InformGroupOneCheckListener(
                this));

        reasonGroup
                .setOnCheckedChangeListener(new InformGroupTwoCheckListener(
                        this));

        // 提交

        submitButton.setOnClickListener(new InformSubmitClickListener(this));

    }
}
