/*
 * Switches from realTimeTraffic to the showTraffic list. It starts that screen, then finishes the
 * current one so back does not return here.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.view.View;

class ShowTrafficClickListener implements View.OnClickListener {
	final realTimeTraffic outer;

	ShowTrafficClickListener(realTimeTraffic e) {
		outer = e;
	}

	public void onClick(View view) {
		Intent intent = new Intent(outer, showTraffic.class);
		outer.startActivity(intent);
		outer.finish();
	}
}
