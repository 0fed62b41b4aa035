/*
 * Ties the watcher to the plug-in lifecycle. On start it records itself as the shared instance,
 * clears stored data adapters while keeping "A3D", and starts watching the reports directory. On
 * stop it stops the watcher, then removes every adapter, including "A3D".
 */
package net.torlatix.jasper.studio.watcher;

import net.torlatix.jasper.studio.watcher.actions.IJasperStudioA3dWatcher;
import net.torlatix.jasper.studio.watcher.actions.JasperStudioA3dWatcher;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "net.torlatix.jasper.studio.watcher"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	/**
	 * Created in start and used again in stop.
	 */
	private IJasperStudioA3dWatcher watcher;

	public Activator() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		watcher = new JasperStudioA3dWatcher();
		// Passing false keeps the adapter named "A3D". The removal is queued on the UI thread with
		// asyncExec, so it runs after start returns.
		watcher.removeExistingConnectors(false);
		watcher.launchDirectoryWatcher();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		watcher.stopDirectoryWatcher();
		// Passing true removes the "A3D" adapter as well.
		watcher.removeExistingConnectors(true);
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

}
