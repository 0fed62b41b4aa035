/* Stand-in for the host, Jaspersoft Studio: a source of default data adapters. */
package com.jaspersoft.studio.data.defaults;

import java.util.List;

import com.jaspersoft.studio.data.DataAdapterDescriptor;

public interface IDefaultDA {
	public List<DataAdapterDescriptor> getDefaultDAs();
}
