/*
 * Stand-in for the host's Eclipse workbench, its one window and its active page. The page
 * prints a line when it opens or closes an editor: that is the studio's screen here.
 */
package org.eclipse.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.filesystem.IFileStore;

public class Workbench implements IWorkbench, IWorkbenchWindow, IWorkbenchPage {

	private final List<IWorkbenchListener> listeners = new ArrayList<IWorkbenchListener>();
	private final List<IEditorReference> editors = new ArrayList<IEditorReference>();

	public IWorkbenchWindow getActiveWorkbenchWindow() {
		return this;
	}

	public void addWorkbenchListener(IWorkbenchListener listener) {
		listeners.add(listener);
	}

	/** Tells each listener of the shutdown, which ends their registration. */
	public boolean close() {
		List<IWorkbenchListener> closing = new ArrayList<IWorkbenchListener>(listeners);
		listeners.clear();
		// The preShutdown answer is ignored here. In Eclipse, a false answer vetoes a shutdown
		// that is not forced.
		for (IWorkbenchListener listener : closing)
			listener.preShutdown(this, false);
		for (IWorkbenchListener listener : closing)
			listener.postShutdown(this);
		return true;
	}

	public IWorkbenchPage getActivePage() {
		return this;
	}

	public IEditorReference[] getEditorReferences() {
		return editors.toArray(new IEditorReference[editors.size()]);
	}

	/** Opens an editor on the file, or gives back the one already open on it. */
	public IEditorReference openEditor(IFileStore fileStore) {
		String name = fileStore.toURI().getPath();
		for (IEditorReference editor : editors)
			if (editor.getName().equals(name))
				return editor;
		IEditorReference editor = () -> name;
		editors.add(editor);
		System.out.println("Editor opened: " + name);
		return editor;
	}

	public boolean closeEditors(IEditorReference[] editorRefs, boolean save) {
		for (IEditorReference editor : editorRefs)
			if (editors.remove(editor))
				System.out.println("Editor closed: " + editor.getName());
		return true;
	}
}
