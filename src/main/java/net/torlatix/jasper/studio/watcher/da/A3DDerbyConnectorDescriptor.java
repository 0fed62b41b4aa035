/*
 * Supplies Jaspersoft Studio with one default JDBC data adapter for an embedded Derby database
 * named "A3D". getDefaultDAs builds the adapter's XML description in memory, reads its class
 * attribute and finds the factory registered for that class. It then uses CastorUtil to bind the
 * element into that factory's adapter type. If no factory matches, a warning is logged and the
 * list comes back empty. The Derby location comes from a framework property, with a fallback under
 * the user's home directory.
 */
package net.torlatix.jasper.studio.watcher.da;

import com.jaspersoft.studio.JaspersoftStudioPlugin;
import com.jaspersoft.studio.data.DataAdapterDescriptor;
import com.jaspersoft.studio.data.DataAdapterFactory;
import com.jaspersoft.studio.data.DataAdapterManager;
import com.jaspersoft.studio.data.defaults.IDefaultDA;
import com.jaspersoft.studio.messages.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.jasperreports.data.DataAdapter;
import net.sf.jasperreports.util.CastorUtil;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.framework.internal.core.FrameworkProperties;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class A3DDerbyConnectorDescriptor implements IDefaultDA {
	
	/**
	 * Each name constant is the tag or attribute of the description document, and the paired value
	 * constant is its content.
	 */
	public static final String CST_JDBC_ADAPTER = "jdbcDataAdapter";
	public static final String CST_JDBC_CLASS = "class";
	public static final String CST_JDBC_CLASS_DERBY = "net.sf.jasperreports.data.jdbc.JdbcDataAdapterImpl";
	public static final String CST_NAME = "name";
	public static final String CST_NAME_VALUE = "A3D";
	public static final String CST_DRIVER = "driver";
	public static final String CST_DRIVER_NAME = "org.apache.derby.jdbc.EmbeddedDriver";
	public static final String CST_USERNAME = "username";
	public static final String CST_USERNAME_VALUE = "APP";
	public static final String CST_PASSWORD = "password";
	public static final String CST_PASSWORD_VALUE = "<PASSWORD>";
	public static final String CST_SAVE_PASSWORD = "savePassword";
	public static final String CST_URL = "url";
	public static final String CST_DATABASE = "database";
	public static final String CST_DB_LOCAL = "localDb";
	public static final String CST_SERVER_ADDRESS = "serverAddress";
	/**
	 * Framework property naming the Derby database path; getDerbyConnectorDescription falls back
	 * to <user.home>/.derby when it is unset.
	 */
	public static final String CST_A3D_DERBY_DIR = "a3d.derby.directory";
	
	public A3DDerbyConnectorDescriptor() {
	}

	@Override
	public List<DataAdapterDescriptor> getDefaultDAs() {
		// Holds either the one A3D descriptor or nothing.
		List<DataAdapterDescriptor> res = new ArrayList<DataAdapterDescriptor>();
		Document document = getDerbyConnectorDescription();
		Node adapterNode = document.getDocumentElement();
		if (adapterNode.getNodeType() == Node.ELEMENT_NODE) {
			// The attribute was set from CST_JDBC_CLASS_DERBY, so the factory lookup always uses
			// that class name.
			String adapterClassName = adapterNode.getAttributes().getNamedItem(CST_JDBC_CLASS).getNodeValue();

			DataAdapterFactory factory = DataAdapterManager.findFactoryByDataAdapterClass(adapterClassName);
			if (factory == null) {
				JaspersoftStudioPlugin.getInstance().getLog()
						.log(new Status(IStatus.WARNING, JaspersoftStudioPlugin.getUniqueIdentifier(), 0,
								Messages.DataAdapterManager_nodataadapterfound + adapterClassName, null));
			} else {
				// The factory's fresh adapter only supplies its runtime class, which tells
				// CastorUtil what type to unmarshal the element into. The unmarshalled adapter
				// then replaces it in the descriptor.
				DataAdapterDescriptor dataAdapterDescriptor = factory.createDataAdapter();
				DataAdapter dataAdapter = dataAdapterDescriptor.getDataAdapter();
				dataAdapter = (DataAdapter) CastorUtil.read(adapterNode, dataAdapter.getClass());
				dataAdapterDescriptor.setDataAdapter(dataAdapter);
				res.add(dataAdapterDescriptor);
			}
		}		
		return res;
	}

	/**Builds the hardcoded description of the A3D Derby JDBC adapter
	 * @return the description document, or null if it could not be built
	 */
	private Document getDerbyConnectorDescription() {
		Document res = null;
		try {
			res  = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = res.createElement(CST_JDBC_ADAPTER);
			root.setAttribute(CST_JDBC_CLASS, CST_JDBC_CLASS_DERBY);
			res.appendChild( root );
			Element conName = res.createElement(CST_NAME);
			conName.setTextContent(CST_NAME_VALUE);
			root.appendChild( conName );			
			Element driver = res.createElement( CST_DRIVER );
			driver.setTextContent( CST_DRIVER_NAME );
			root.appendChild(driver);
			Element username = res.createElement( CST_USERNAME );
			username.setTextContent( CST_USERNAME_VALUE );
			root.appendChild( username );
			Element userPassw = res.createElement( CST_PASSWORD );	
			userPassw.setTextContent( CST_PASSWORD_VALUE );
			root.appendChild( userPassw );
			Element savePass = res.createElement(CST_SAVE_PASSWORD);
			// Marks the password as one to be kept with the adapter.
			savePass.setTextContent("true");
			root.appendChild( savePass );
			// Example: with user.home /home/u and separator /, derbyDir is /home/u/.derby, and the
			// url below becomes jdbc:derby:/home/u/.derby.
			String derbyDir = FrameworkProperties.getProperty( CST_A3D_DERBY_DIR, System.getProperty("user.home") + System.getProperty( "file.separator" ) + ".derby" );
			Element url = res.createElement( CST_URL );
			url.setTextContent( "jdbc:derby:" + derbyDir );
			root.appendChild(url);
			Element dBase = res.createElement( CST_DATABASE );
			// The database element holds the text localDb.
			dBase.setTextContent( CST_DB_LOCAL );
			root.appendChild(dBase);
		} catch ( Exception e ){
			// The exception is only printed. The method returns null if the document could not be
			// created, otherwise the document as far as it was built.
			e.printStackTrace();
		}
		return res;
	}

}
