/* Stand-in for the host's Eclipse UI plug-in base class; start and stop do nothing here. */
package org.eclipse.ui.plugin;

import org.osgi.framework.BundleContext;

public abstract class AbstractUIPlugin {

	public void start(BundleContext context) throws Exception {
	}

	public void stop(BundleContext context) throws Exception {
	}
}
