/*
 * Keeps the edit dialog in step with its period radio group. The first three buttons hide the date
 * layout and the fourth shows it. The checked button's order, 0 to 3, is written to the activity's
 * period, which SubscribeConfirmListener reads on OK.
 */
package com.galrazo.radio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class TimeOptionChangeListener implements RadioGroup.OnCheckedChangeListener{
	private final RadioButton radioButton0;
    private final RadioButton radioButton1;
    private final RadioButton radioButton2;
    private final LinearLayout timeLayout;
    private final RadioButton radioButton3;
    final SubscribeItemClickListener parent;

    TimeOptionChangeListener(SubscribeItemClickListener listener
            , RadioButton button, RadioButton button1
            , RadioButton button2, LinearLayout layout, RadioButton button3) {
        parent = listener;
        radioButton0 = button;
        radioButton1 = button1;
        radioButton2 = button2;
        timeLayout = layout;
        radioButton3 = button3;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // -1 means no button is checked, for example after clearCheck; in that case nothing
        // changes.
        if (group.getCheckedRadioButtonId() != -1) { 
            if( checkedId == this.radioButton0.getId() 
                    || checkedId == this.radioButton1.getId()
                    || checkedId == this.radioButton2.getId()){
                this.timeLayout.setVisibility(View.GONE);
            }else{
                this.timeLayout.setVisibility(View.VISIBLE);
            }
            if(checkedId == this.radioButton0.getId()){
                parent.activity.period = 0;
            }else if(checkedId == this.radioButton1.getId()){
                parent.activity.period = 1;
            }else if(checkedId == this.radioButton2.getId()){
                parent.activity.period = 2;
            }else if(checkedId == this.radioButton3.getId()){
                parent.activity.period = 3;
            }
        }  
    }
}
