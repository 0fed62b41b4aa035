/* Stand-in for the host's Eclipse workbench: gives its one workbench. */
package org.eclipse.ui;

public class PlatformUI {

	private static final Workbench workbench = new Workbench();

	/**
	 * Eclipse throws before the workbench exists, but this stub always gives one.
	 */
	public static IWorkbench getWorkbench() {
		return workbench;
	}
}
