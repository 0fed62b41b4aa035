/* Stand-in for the host's Eclipse workbench. */
package org.eclipse.ui;

public interface IWorkbench {
	public IWorkbenchWindow getActiveWorkbenchWindow();
	public void addWorkbenchListener(IWorkbenchListener listener);
	public boolean close();
}
