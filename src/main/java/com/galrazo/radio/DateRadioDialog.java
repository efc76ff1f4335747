/*
 * A dialog whose layout holds a title, a subtitle, a radio group with four options, a date picker,
 * an OK button and a container. onCreate inflates the layout and initViews caches each of these
 * views in a field, and callers then reach them through the public getters to fill in text or
 * attach listeners. Every getter returns null until the dialog has been created, for example by
 * show(), so a caller must create the dialog first. The setters only swap the cached reference and
 * change nothing on screen.
 */
package com.galrazo.radio;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class DateRadioDialog extends AlertDialog {

	public DateRadioDialog(Context context, int theme) {
		super(context, theme);
	}

	public DateRadioDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view has to be set before initViews runs, because findViewById searches that
		// view; in the other order every field would stay null.
		setContentView(R.layout.dateRadioDialog);
		initViews();
	}

	/**
	 * Looks up each view by id once and keeps it in a field; an id absent from the layout yields
	 * null, and the cast passes null through without error.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.dateDialogTitle);
		subtitleText = (TextView) findViewById(R.id.dateDialogSubtitle);
		genderGroup = (RadioGroup) findViewById(R.id.dateDialogRadioGroup);
		radioOption1 = (RadioButton) findViewById(R.id.dateDialogOption1);
		radioOption2 = (RadioButton) findViewById(R.id.dateDialogOption2);
		radioOption3 = (RadioButton) findViewById(R.id.dateDialogOption3);
		radioOption4 = (RadioButton) findViewById(R.id.dateDialogOption4);
		datePicker = (DatePicker) findViewById(R.id.dateDialogPicker);
		okButton = (Button) findViewById(R.id.dateDialogOkButton);
		container = (LinearLayout) findViewById(R.id.dateDialogContainer);
	}

	public DatePicker getDatePicker() {
		return datePicker;
	}

	/**
	 * A setter called before the dialog is created is overwritten when initViews runs.
	 */
	public void setDatePicker(DatePicker datePicker) {
		this.datePicker = datePicker;
	}

	public Button getOkButton() {
		return okButton;

	}

	public TextView getTitleText() {
		return titleText;
	}

	public void setTitleText(TextView titleText) {
		this.titleText = titleText;
	}

	public TextView getSubtitleText() {
		return subtitleText;
	}

	public void setSubtitleText(TextView subtitleText) {
		this.subtitleText = subtitleText;
	}

	public void setOkButton(Button okButton) {
		this.okButton = okButton;
	}

	public LinearLayout getContainer() {
		return container;
	}

	public void setContainer(LinearLayout container) {
		this.container = container;
	}

	public RadioGroup getGenderGroup() {
		return genderGroup;
	}

	public void setGenderGroup(RadioGroup genderGroup) {
		this.genderGroup = genderGroup;
	}

	public RadioButton getRadioOption1() {
		return radioOption1;
	}

	public void setRadioOption1(RadioButton radioOption1) {
		this.radioOption1 = radioOption1;
	}

	public RadioButton getRadioOption2() {
		return radioOption2;
	}

	public void setRadioOption2(RadioButton radioOption2) {
		this.radioOption2 = radioOption2;
	}

	public RadioButton getRadioOption3() {
		return radioOption3;
	}

	public void setRadioOption3(RadioButton radioOption3) {
		this.radioOption3 = radioOption3;
	}

	public RadioButton getRadioOption4() {
		return radioOption4;
	}

	public void setRadioOption4(RadioButton radioOption4) {
		this.radioOption4 = radioOption4;
	}

	/**
	 * Filled only by initViews or the setters, so each stays null until then.
	 */
	private DatePicker datePicker;
	private Button okButton;
	private TextView titleText;
	private TextView subtitleText;
	private LinearLayout container;

	/**
	 * The radio group and its four option buttons, as found by the ids in initViews.
	 */
	private RadioGroup genderGroup;
	private RadioButton radioOption1;
	private RadioButton radioOption2;
	private RadioButton radioOption3;
	private RadioButton radioOption4;
}
