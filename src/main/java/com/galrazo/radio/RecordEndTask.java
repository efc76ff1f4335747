package com.galrazo.radio;

/**
 * Background end report for a given start token.
 */
class RecordEndTask implements Runnable {
    final PlayRecordReporter owner;
    private final String token;

    RecordEndTask(PlayRecordReporter owner_, String token_) {
        owner = owner_;
        token = token_;
    }

    @Override
    public void run() {
        if (token != null) {
            // stopReport has already left the active state, so a start scheduled meanwhile is
            // not reset here.
            String statJson = owner.buildRecordJson(token, 2);
            if (!owner.postRecord(statJson)) {
                if (token.equals(owner.pendingToken)
                        && owner.state == PlayRecordReporter.IDLE_STATE) {
                    // On failure the record stays active, so a later stopReport can send the end
                    // again.
                    owner.state = PlayRecordReporter.ACTIVE_STATE;
                }
            }
        }
    }
}
