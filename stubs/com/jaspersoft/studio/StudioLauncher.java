/*
 * Stand-in for the studio's start: does the host's part for this plug-in. It fills the adapter
 * storage, starts the plug-in on the UI thread, runs the event loop until standard input ends,
 * then closes the workbench and stops the plug-in.
 */
package com.jaspersoft.studio;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.data.empty.EmptyDataAdapterImpl;
import net.torlatix.jasper.studio.watcher.Activator;
import net.torlatix.jasper.studio.watcher.da.A3DDerbyConnectorDescriptor;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

import com.jaspersoft.studio.data.DataAdapterDescriptor;
import com.jaspersoft.studio.data.DataAdapterManager;

public class StudioLauncher {

	private static volatile boolean inputEnded;

	public static void main(String[] args) throws Exception {
		final Display display = new Display();
		for (DataAdapterDescriptor descriptor : new A3DDerbyConnectorDescriptor().getDefaultDAs())
			DataAdapterManager.getPreferencesStorage().addDataAdapter(descriptor);
		addSavedAdapters(args);
		Activator activator = new Activator();
		activator.start(null);
		display.asyncExec(StudioLauncher::printAdapters);
		Thread input = new Thread(() -> {
			try {
				while (System.in.read() >= 0) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			inputEnded = true;
			display.wake();
		});
		input.setDaemon(true);
		input.start();
		while (!inputEnded)
			if (!display.readAndDispatch())
				display.sleep();
		PlatformUI.getWorkbench().close();
		activator.stop(null);
		while (display.readAndDispatch()) {
		}
		printAdapters();
		System.exit(0);
	}

	/** Stores one empty adapter for each name, as adapters the user saved earlier. */
	public static void addSavedAdapters(String... names) {
		for (String name : names) {
			EmptyDataAdapterImpl adapter = new EmptyDataAdapterImpl();
			adapter.setName(name);
			DataAdapterManager.getPreferencesStorage().addDataAdapter(new DataAdapterDescriptor(adapter));
		}
	}

	public static List<String> adapterNames() {
		List<String> names = new ArrayList<String>();
		for (DataAdapterDescriptor descriptor : DataAdapterManager.getPreferencesStorage().getDataAdapterDescriptors())
			names.add(descriptor.getName());
		return names;
	}

	private static void printAdapters() {
		System.out.println("Adapters: " + adapterNames());
	}
}
