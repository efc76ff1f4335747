/*
 * Closes the interactVote screen when the attached view is clicked, by calling its finish.
 */
package com.galrazo.cn.discover;

import android.view.View;

class FinishClick implements View.OnClickListener {
	final interactVote owner;

	FinishClick(interactVote interactVote) {
		owner = interactVote;
	}
	
	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
