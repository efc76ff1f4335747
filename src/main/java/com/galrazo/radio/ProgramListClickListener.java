/*
 * Click handler that opens the programme list screen from the play screen, without changing the
 * selected entry.
 */
package com.galrazo.radio;

import android.content.Intent;
import android.view.View;

class ProgramListClickListener implements View.OnClickListener {
    final RadioPlay owner;

    ProgramListClickListener(RadioPlay owner_) {
        owner=owner_;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner,
                RadioProgram.class);
        owner.startActivity(intent);
    }
}
