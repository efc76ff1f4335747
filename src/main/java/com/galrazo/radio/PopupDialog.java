package com.galrazo.radio;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** A small dialog without a title that drops down below the view it is shown for. */
public class PopupDialog extends Dialog {

	public PopupDialog(Context context, int layoutId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		setCanceledOnTouchOutside(true);
	}

	/** Shows the dialog just below the given view. */
	public void showBelow(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// With TOP|LEFT, x and y count from the screen's top-left corner, the same origin
		// getLocationOnScreen uses.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = location[0];
		// This places the dialog just below the anchor. For example, an anchor at y 100 that is 40
		// high puts the dialog at y 140.
		params.y = location[1] + anchor.getHeight();
		getWindow().setAttributes(params);
		show();
	}
}
