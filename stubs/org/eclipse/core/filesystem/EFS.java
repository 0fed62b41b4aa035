/* Stand-in for the host's Eclipse file system, which the running platform's registry would give. */
package org.eclipse.core.filesystem;

public class EFS {
	public static IFileSystem getLocalFileSystem() {
		return uri -> () -> uri;
	}
}
