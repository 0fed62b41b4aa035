/* Stand-in for the host, Jaspersoft Studio: its plug-in, whose log prints to standard error. */
package com.jaspersoft.studio;

import org.eclipse.core.runtime.IStatus;

public class JaspersoftStudioPlugin {

	private static final JaspersoftStudioPlugin instance = new JaspersoftStudioPlugin();

	public static JaspersoftStudioPlugin getInstance() {
		return instance;
	}

	public static String getUniqueIdentifier() {
		return "com.jaspersoft.studio";
	}

	public Log getLog() {
		return new Log();
	}

	public static class Log {
		public void log(IStatus status) {
			System.err.println(status);
		}
	}
}
