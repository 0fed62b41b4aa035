/* Stand-in for the host, Jaspersoft Studio: the data-adapter storage and the factory lookup. */
package com.jaspersoft.studio.data;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.data.DataAdapter;

public class DataAdapterManager {

	private static final Storage preferencesStorage = new Storage();

	public static Storage getPreferencesStorage() {
		return preferencesStorage;
	}

	/**
	 * Any loadable DataAdapter subclass gets a factory here, whereas the studio only finds
	 * factories that are registered.
	 */
	public static DataAdapterFactory findFactoryByDataAdapterClass(String className) {
		try {
			return new DataAdapterFactory(Class.forName(className).asSubclass(DataAdapter.class));
		} catch (ClassNotFoundException | ClassCastException e) {
			return null;
		}
	}

	public static class Storage {

		private final List<DataAdapterDescriptor> descriptors = new ArrayList<DataAdapterDescriptor>();

		public List<DataAdapterDescriptor> getDataAdapterDescriptors() {
			return descriptors;
		}

		public void addDataAdapter(DataAdapterDescriptor descriptor) {
			descriptors.add(descriptor);
		}

		public void removeDataAdapter(DataAdapterDescriptor descriptor) {
			descriptors.remove(descriptor);
		}
	}
}
