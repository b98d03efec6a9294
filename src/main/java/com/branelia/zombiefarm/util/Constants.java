package com.branelia.zombiefarm.util;

/**
 * Shared keys and sizes; INT_LEN, LONG_LEN and SHORT_LEN match the byte widths of Java int, long
 * and short.
 */
public class Constants {
	public static final String SERVER_IP = "SERVER_IP";
	public static final String SERVER_PORT = "SERVER_PORT";
	public static final String ZONE_ID = "ZONE_ID";
	public static final String USER_ID = "USER_ID";
	public static final int INT_LEN = 4;

	public static final int LONG_LEN = 8;
	public static final int SHORT_LEN = 2;

	public static final String TAG_NITIFY = "com.branelia.zombiefarm.notify";
	public static final String NOTIFY_TIME = "NOTIFY_TIME";
	
	public static final int MSG_COMPRESSED = 0x06;
	public static final int MAX_LEN_CHAT = 258;
	
	/**
	 * Connect and read timeout of HttpUtil's requests, in milliseconds; not final, so it can be
	 * changed at runtime.
	 */
	public static int reqTimeout = 10000;
}
