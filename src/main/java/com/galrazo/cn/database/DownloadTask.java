package com.galrazo.cn.database;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;

/**
 * Download job. The state, position, url and localPath accessors are synchronized, but the Handler
 * callbacks write the fields directly without the lock.
 */
public class DownloadTask implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_DONE = 3;

    public static final int RESULT_OK = 0;
    public static final int RESULT_RETRY = 1;
    public static final int RESULT_FAILED = 2;

    public int taskId;
    public String name;
    public String mimeType;
    public int priority;
    public long size;
    int state;

    /**
     * Downloaded already.
     */
    private long position;

    /**
     * Save path of this task.
     */
    public String savePath;

    /**
     * URL(remote) of the task
     */
    private String url;

    /**
     * who is the owner of the task
     */
    public String owner;

    /**
     * Save the local path of task in phone
     */
    private String localPath;

    /**
     * The Handler is bound to the calling thread's Looper, so this must be built on a thread that
     * has one, usually the main thread.
     */
    public DownloadTask(int taskId, String localPath, String name, String mimeType, int priority, long size, int state, long position, String savePath, String url, String owner) {
        this.taskId = taskId;
        this.setLocalPath(localPath);
        this.name = name;
        this.mimeType = mimeType;
        this.priority = priority;
        this.size = size;
        this.state = state;
        this.position = position;
        this.savePath = savePath;
        this.url = url;
        this.owner = owner;
        this.handler = new Handler(new StatusCallback(this));
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public synchronized void setPosition(final long position) {
        this.position = position;
    }

    public synchronized long getPosition() {
        return position;
    }

    public synchronized void setUrl(final String url) {
        this.url = url;
    }

    public synchronized String getUrl() {
        return url;
    }

    public synchronized void setLocalPath(String path) {
        this.localPath = path;
    }

    public synchronized String getLocalPath() {
        return this.localPath;
    }

    /**
     * the callback from thread, update current status.
     */
    public transient Handler handler;
    public DownloadNotifier.Callback callback;

    private class StatusCallback implements Handler.Callback {
        private DownloadTask task;

        StatusCallback(DownloadTask task) {
            this.task = task;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // what == 0 carries "position" and optionally "url" in the message's data Bundle.
            if (msg.what == 0) { // update position
                task.updateFromBundle(msg.getData());
                return true;
            }
            else if (msg.what == 1) { // update the status
                // The "state" value is forwarded to the listener, but the task itself always
                // becomes STATE_DONE.
                task.applyState(msg.getData().getInt("state"));
                return true;
            }
            else {
                // return false to let the msg been handled by other
                // handler/callback.
                return false;
            }
        }
    }

    private void updateFromBundle(Bundle data) {
        String url = data.getString("url");
        long position = data.getLong("position");

        // The position is stored even when it exceeds size. Only the notifications below are
        // skipped in that case.
        this.position = position;
        if (url != null)
            this.url = url;

        // update the progress view
        if (position > this.size)
            return;

        if (this.listener != null)
            this.listener.onPositionChanged(position, url);

        if (this.callback != null)
            this.callback.onProgressUpdated();

    }

    // marks the task as done and passes the given value on to the listener
    private void applyState(int state) {
        this.state = STATE_DONE;

        if (this.listener != null)
            this.listener.onStateChanged(state);
    }

    /**
     * Listen the position changing of specified task behavior, make the
     * foreground view(UI)
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public ProgressListener getListener() {
        return this.listener;
    }

    private ProgressListener listener;

    public interface ProgressListener {
        public void onStateChanged(int state);

        public void onPositionChanged(long position, String url);

    }

}
