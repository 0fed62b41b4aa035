/* Stand-in for the host, Jaspersoft Studio: makes descriptors for one JasperReports adapter class. */
package com.jaspersoft.studio.data;

import net.sf.jasperreports.data.DataAdapter;

public class DataAdapterFactory {

	private final Class<? extends DataAdapter> adapterClass;

	public DataAdapterFactory(Class<? extends DataAdapter> adapterClass) {
		this.adapterClass = adapterClass;
	}

	public DataAdapterDescriptor createDataAdapter() {
		try {
			return new DataAdapterDescriptor(adapterClass.newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
