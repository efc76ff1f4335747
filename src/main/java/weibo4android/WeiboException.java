package weibo4android;

/**
 * Thrown when a status or user cannot be built from the server's JSON.
 */
public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}

	/**
	 * Keeps the parse failure as the cause, so its message and trace stay reachable.
	 */
	public WeiboException(Exception cause) {
		super(cause);
	}
}
