/* Stand-in for the host, Jaspersoft Studio: a stored data adapter. */
package com.jaspersoft.studio.data;

import net.sf.jasperreports.data.DataAdapter;

public class DataAdapterDescriptor {

	private DataAdapter dataAdapter;

	public DataAdapterDescriptor(DataAdapter dataAdapter) {
		this.dataAdapter = dataAdapter;
	}

	public String getName() {
		return dataAdapter.getName();
	}

	public DataAdapter getDataAdapter() {
		return dataAdapter;
	}

	public void setDataAdapter(DataAdapter dataAdapter) {
		this.dataAdapter = dataAdapter;
	}
}
