/* Stand-in for the host's Eclipse workbench: its window. */
package org.eclipse.ui;

public interface IWorkbenchWindow {
	public IWorkbenchPage getActivePage();
}
