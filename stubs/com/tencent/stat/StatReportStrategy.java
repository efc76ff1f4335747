/*
 * Stand-in for Tencent MTA's report strategies (not served by any registry): records nothing.
 */
package com.tencent.stat;

public enum StatReportStrategy {
	INSTANT
}
