package com.galrazo.cn.database;

/**
 * Tells the owner of a DownloadTask that the task's position has moved.
 */
public class DownloadNotifier {

	/**
	 * DownloadTask calls onProgressUpdated each time a new position arrives that is not past the
	 * task's size.
	 */
	public interface Callback {
		/**
		 * Carries no values, so the receiver must read any state it needs from its own objects.
		 */
		public void onProgressUpdated();
	}
}
