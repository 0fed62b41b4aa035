/* Stand-in for the host, Jaspersoft Studio: its message texts. */
package com.jaspersoft.studio.messages;

public class Messages {
	public static String DataAdapterManager_nodataadapterfound = "No data adapter found for class ";
}
