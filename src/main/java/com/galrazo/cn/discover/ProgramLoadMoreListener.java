/*
 * Starts fetching more programs when the list footer is clicked.
 */
package com.galrazo.cn.discover;

import android.view.View;
import android.widget.Toast;

import com.galrazo.radio.R;

class ProgramLoadMoreListener implements View.OnClickListener
{
	final hotProgramMain program;

	ProgramLoadMoreListener(hotProgramMain program)
	{
		this.program = program;
	}

	@Override
	public void onClick(View arg0)
	{
		if (program.hasMore == 0)
		{
			Toast.makeText(program, R.string.noMoreData, Toast.LENGTH_LONG).show();
			return;
		}
		else if (program.programs != null && program.programs != null)
		{
			// A visible footer spinner means a fetch is running, since ProgramLoadHandler hides it
			// when a fetch ends. Loading also stops once the list holds 200 programs.
			if (program.footerProgress.getVisibility() == View.GONE
					&& program.programs.size() < 200)
			{
				program.footerProgress.setVisibility(View.VISIBLE);
				// Each load advances the offset by 15, for example 0, then 15, then 30.
				program.offset += 15;
				program.new FetchProgramsThread().start();
			}
			else
			{
				Toast.makeText(program, R.string.noMoreData, Toast.LENGTH_LONG).show();
			}
		}
	}
}
