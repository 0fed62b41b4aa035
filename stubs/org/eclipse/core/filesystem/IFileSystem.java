/* Stand-in for the host's Eclipse file system: gives the store for a URI. */
package org.eclipse.core.filesystem;

import java.net.URI;

public interface IFileSystem {
	public IFileStore getStore(URI uri);
}
