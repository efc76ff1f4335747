/*
 * A dialog built from the profileInfoDialog layout that hands its views to callers: a header, six
 * row containers, two labels, ten value texts and a confirm button. onCreate inflates the layout
 * and initViews caches each view by id in a field; callers then use the getters to set text,
 * visibility or click handlers. Every getter returns null until the dialog has been created, so a
 * caller must show or create it first. The setters only swap the cached reference and change
 * nothing on screen.
 */
package com.galrazo.radio;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProfileInfoDialog extends AlertDialog {
	public ProfileInfoDialog(Context context, int theme) {
		super(context, theme);
	}

	public ProfileInfoDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initViews, since findViewById searches it; in the
		// other order every field would be left null.
		setContentView(R.layout.profileInfoDialog);
		initViews();
	}

	/**
	 * Fetches each view once so later getters need no lookups; an id absent from the layout yields
	 * null, and the cast passes null through.
	 */
	private void initViews() {
		headerText = (TextView) findViewById(R.id.profileHeaderText);
		// Six LinearLayout rows, numbered in the same order as their ids.
		itemLayout1 = (LinearLayout) findViewById(R.id.profileItemLayout1);
		itemLayout2 = (LinearLayout) findViewById(R.id.profileItemLayout2);
		itemLayout3 = (LinearLayout) findViewById(R.id.profileItemLayout3);
		itemLayout4 = (LinearLayout) findViewById(R.id.profileItemLayout4);
		itemLayout5 = (LinearLayout) findViewById(R.id.profileItemLayout5);
		itemLayout6 = (LinearLayout) findViewById(R.id.profileItemLayout6);
		
		// Ten value texts against six rows, so the value numbers cannot map one to one onto the
		// row numbers.
		valueText1 = (TextView) findViewById(R.id.profileValueText1);
		valueText2 = (TextView) findViewById(R.id.profileValueText2);
		valueText3 = (TextView) findViewById(R.id.profileValueText3);
		valueText4 = (TextView) findViewById(R.id.profileValueText4);
		valueText5 = (TextView) findViewById(R.id.profileValueText5);
		valueText6 = (TextView) findViewById(R.id.profileValueText6);
		valueText7 = (TextView) findViewById(R.id.profileValueText7);
		valueText8 = (TextView) findViewById(R.id.profileValueText8);
		valueText9 = (TextView) findViewById(R.id.profileValueText9);
		valueText10 = (TextView) findViewById(R.id.profileValueText10);
		
		// Only two label texts are cached, so only these two can be changed through the dialog.
		labelText1 = (TextView) findViewById(R.id.profileLabelText1);
		labelText2 = (TextView) findViewById(R.id.profileLabelText2);
		
		// No click listener is set on the button here; it reacts only once a caller attaches one
		// through getConfirmButton.
		confirmButton = (Button) findViewById(R.id.profileConfirmButton);
	}

	/**
	 * Getters return whatever the field holds: the view found in initViews, a reference passed to
	 * a setter, or null before creation.
	 */
	public TextView getHeaderText() {
		return headerText;
	}

	/**
	 * A setter called before the dialog is created is overwritten when initViews runs.
	 */
	public void setHeaderText(TextView headerText) {
		this.headerText = headerText;
	}

	public Button getConfirmButton() {
		return confirmButton;
	}

	public void setConfirmButton(Button confirmButton) {
		this.confirmButton = confirmButton;
	}

	public LinearLayout getItemLayout1() {
		return itemLayout1;
	}

	public void setItemLayout1(LinearLayout itemLayout1) {
		this.itemLayout1 = itemLayout1;
	}

	public LinearLayout getItemLayout2() {
		return itemLayout2;
	}

	public void setItemLayout2(LinearLayout itemLayout2) {
		this.itemLayout2 = itemLayout2;
	}

	public LinearLayout getItemLayout3() {
		return itemLayout3;
	}

	public void setItemLayout3(LinearLayout itemLayout3) {
		this.itemLayout3 = itemLayout3;
	}

	public LinearLayout getItemLayout4() {
		return itemLayout4;
	}

	public void setItemLayout4(LinearLayout itemLayout4) {
		this.itemLayout4 = itemLayout4;
	}

	public LinearLayout getItemLayout5() {
		return itemLayout5;
	}

	public void setItemLayout5(LinearLayout itemLayout5) {
		this.itemLayout5 = itemLayout5;
	}

	public LinearLayout getItemLayout6() {
		return itemLayout6;
	}

	public void setItemLayout6(LinearLayout itemLayout6) {
		this.itemLayout6 = itemLayout6;
	}

	public TextView getValueText1() {
		return valueText1;
	}

	public void setValueText1(TextView valueText1) {
		this.valueText1 = valueText1;
	}

	public TextView getValueText2() {
		return valueText2;
	}

	public void setValueText2(TextView valueText2) {
		this.valueText2 = valueText2;
	}

	public TextView getValueText3() {
		return valueText3;
	}

	public void setValueText3(TextView valueText3) {
		this.valueText3 = valueText3;
	}

	public TextView getValueText4() {
		return valueText4;
	}

	public void setValueText4(TextView valueText4) {
		this.valueText4 = valueText4;
	}

	public TextView getValueText5() {
		return valueText5;
	}

	public void setValueText5(TextView valueText5) {
		this.valueText5 = valueText5;
	}

	public TextView getValueText6() {
		return valueText6;
	}

	public void setValueText6(TextView valueText6) {
		this.valueText6 = valueText6;
	}

	public TextView getValueText7() {
		return valueText7;
	}

	public void setValueText7(TextView valueText7) {
		this.valueText7 = valueText7;
	}

	public TextView getValueText8() {
		return valueText8;
	}

	public void setValueText8(TextView valueText8) {
		this.valueText8 = valueText8;
	}

	public TextView getValueText9() {
		return valueText9;
	}

	public void setValueText9(TextView valueText9) {
		this.valueText9 = valueText9;
	}

	public TextView getValueText10() {
		return valueText10;
	}

	public void setValueText10(TextView valueText10) {
		this.valueText10 = valueText10;
	}

	public TextView getLabelText1() {
		return labelText1;
	}

	public void setLabelText1(TextView labelText1) {
		this.labelText1 = labelText1;
	}

	public TextView getLabelText2() {
		return labelText2;
	}

	public void setLabelText2(TextView labelText2) {
		this.labelText2 = labelText2;
	}

	/**
	 * Each field below is filled only by initViews or by its setter and is null until then.
	 */
	private TextView headerText;

	private LinearLayout itemLayout1;

	private LinearLayout itemLayout2;

	private LinearLayout itemLayout3;

	private LinearLayout itemLayout4;

	private LinearLayout itemLayout5;

	private LinearLayout itemLayout6;
	
	private TextView labelText1;

	private TextView labelText2;
	
	private TextView valueText1;

	private TextView valueText2;

	private TextView valueText3;

	private TextView valueText4;

	private TextView valueText5;

	private TextView valueText6;

	private TextView valueText7;

	private TextView valueText8;

	private TextView valueText9;

	private TextView valueText10;

	private Button confirmButton;
}
