/* Stand-in for the host's Eclipse file system: a store on one file. */
package org.eclipse.core.filesystem;

import java.net.URI;

public interface IFileStore {
	public URI toURI();
}
