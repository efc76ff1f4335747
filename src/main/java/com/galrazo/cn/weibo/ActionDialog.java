/*
 * Shows an action dialog built from the actionDialog layout and exposes its four buttons and its
 * linear layout so callers can attach listeners. The view fields are filled in onCreate, which the
 * dialog runs the first time it is shown, so they stay null until then.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galrazo.radio.R;

public class ActionDialog extends AlertDialog {
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private LinearLayout layout;
	public ActionDialog(Context context, int theme) {
		super(context, theme);
	}

	public ActionDialog(Context context) {
		super(context);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view has to be set before initViews runs, because findViewById only searches
		// the inflated layout.
		setContentView(R.layout.actionDialog);
		initViews();
	}

	private void initViews(){
		button1=(Button) findViewById(R.id.actionButton1);
		button2=(Button) findViewById(R.id.actionButton2);
		button3=(Button) findViewById(R.id.actionButton3);
		button4=(Button) findViewById(R.id.actionButton4);
		layout=(LinearLayout) findViewById(R.id.actionLayout);
	}
	
	public LinearLayout getLayout() {
		return layout;
	}

	/**
	 * Setters only replace the stored reference; they do not add the new view to the dialog or
	 * remove the old one.
	 */
	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}

	public Button getButton1() {
		return button1;
	}

	public void setButton1(Button button1) {
		this.button1 = button1;
	}

	public Button getButton2() {
		return button2;
	}

	public void setButton2(Button button2) {
		this.button2 = button2;
	}

	public Button getButton3() {
		return button3;
	}

	public void setButton3(Button button3) {
		this.button3 = button3;
	}

	public Button getButton4() {
		return button4;
	}

	public void setButton4(Button button4) {
		this.button4 = button4;
	}
}
