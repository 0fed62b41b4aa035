/* Stand-in for the host's Eclipse workbench: an editor that could not open. */
package org.eclipse.ui;

public class PartInitException extends Exception {
	private static final long serialVersionUID = 1L;
}
