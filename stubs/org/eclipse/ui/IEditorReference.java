/* Stand-in for the host's Eclipse workbench: an open editor. */
package org.eclipse.ui;

public interface IEditorReference {
	public String getName();
}
