/* Stand-in for the host's Eclipse IDE: opens an editor on a file. */
package org.eclipse.ui.ide;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.Workbench;

public class IDE {
	public static IEditorReference openEditorOnFileStore(IWorkbenchPage page, IFileStore fileStore) throws PartInitException {
		// Works only on the stub Workbench page. Eclipse returns an IEditorPart.
		return ((Workbench) page).openEditor(fileStore);
	}
}
