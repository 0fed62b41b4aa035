/* Stand-in for the host's Eclipse workbench: told when the workbench shuts down. */
package org.eclipse.ui;

public interface IWorkbenchListener {
	public boolean preShutdown(IWorkbench workbench, boolean forced);
	public void postShutdown(IWorkbench workbench);
}
