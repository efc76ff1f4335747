package weibo4android;

import java.io.Serializable;

/**
 * Element type of the screens' count lists; the code keeps such lists but reads no member.
 */
public class Count implements Serializable {

	/**
	 * The value is fixed so that stored count lists still read back when the class changes.
	 */
	private static final long serialVersionUID = 1L;
}
