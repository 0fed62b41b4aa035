/* Stand-in for the host's Eclipse workbench: the page that holds the editors. */
package org.eclipse.ui;

public interface IWorkbenchPage {
	public IEditorReference[] getEditorReferences();
	public boolean closeEditors(IEditorReference[] editorRefs, boolean save);
}
