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
            owner.state = PlayRecordReporter.SENDING_STATE;
            String statJson = owner.buildRecordJson(token, 2);
            if (owner.postRecord(statJson)) {
                // The state changes only if no newer start has replaced the token, so a stale end
                // cannot reset a newer record.
                if (token.equals(owner.pendingToken)) {
                    owner.state = PlayRecordReporter.IDLE_STATE;
                }
            } else {
                if (token.equals(owner.pendingToken)) {
                    // On failure the record stays active, so a later stopReport can send the end
                    // again.
                    owner.state = PlayRecordReporter.ACTIVE_STATE;
                }
            }
        }
    }
}
