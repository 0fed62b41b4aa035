/*
 * The three steps the activator drives: clear adapters, start watching, stop watching.
 */
package net.torlatix.jasper.studio.watcher.actions;

public interface IJasperStudioA3dWatcher {

	public void removeExistingConnectors(boolean overrideCheck);
	public void launchDirectoryWatcher();
	public void stopDirectoryWatcher();
	
}
