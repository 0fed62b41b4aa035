/*
 * Tests the plug-in's Activator against the stub workbench and adapter storage. Starting it leaves
 * only the adapter named A3D, opens an editor for each .jrxml file in the watched folder, and
 * keeps opening new ones. Stopping it removes every adapter, and a workbench shutdown closes its
 * editors. The workbench, the adapter storage and the Display are static and shared by all tests,
 * so setUp empties them and tearDown stops the activator and clears the system properties. The
 * activator's work arrives as display events, so tests run the event loop with pumpUntil or drain
 * before checking.
 */
package net.torlatix.jasper.studio.watcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaspersoft.studio.StudioLauncher;
import com.jaspersoft.studio.data.DataAdapterDescriptor;
import com.jaspersoft.studio.data.DataAdapterManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import net.sf.jasperreports.data.jdbc.JdbcDataAdapterImpl;
import net.torlatix.jasper.studio.watcher.da.A3DDerbyConnectorDescriptor;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WatcherPluginTest {

	/**
	 * The order matters: index 0 is the reports folder, 1 the user area used when that is empty,
	 * and 2 the Derby directory.
	 */
	private static final String[] PROPERTIES = { "a3d.reports.directory", "osgi.user.area", "a3d.derby.directory" };
	private static Display display;
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	/**
	 * tearDown stops it only while Activator.getDefault() is non-null, so a test that already
	 * stopped it is not stopped twice.
	 */
	private Activator activator = new Activator();
	private File folder;

	@BeforeClass
	public static void createDisplay() {
		display = Display.getDefault();
	}

	@Before
	public void setUp() throws Exception {
		// Closes editors and clears adapters left by an earlier test, since both live in static
		// singletons.
		page().closeEditors(page().getEditorReferences(), false);
		DataAdapterManager.getPreferencesStorage().getDataAdapterDescriptors().clear();
		folder = temp.newFolder("reports");
		System.setProperty(PROPERTIES[0], folder.getPath());
	}

	@After
	public void tearDown() throws Exception {
		if (Activator.getDefault() != null)
			activator.stop(null);
		drain();
		for (String property : PROPERTIES)
			System.clearProperty(property);
	}

	@Test
	public void startKeepsOnlyA3DAndOpensTheJrxmlFiles() throws Exception {
		StudioLauncher.addSavedAdapters("A3D", "Sample", "Other");
		write("a.jrxml", "B.JRXML", "c.txt");
		activator.start(null);
		assertSame(activator, Activator.getDefault());
		// c.txt never opens, and B.JRXML does, so the extension match ignores case.
		assertTrue(pumpUntil(() -> StudioLauncher.adapterNames().equals(Arrays.asList("A3D")) && editors().size() >= 2));
		// Runs any remaining events so that a late third editor would make the exact check below
		// fail.
		drain();
		assertEquals(new TreeSet<String>(Arrays.asList("B.JRXML", "a.jrxml")), editors());
	}

	@Test
	public void watchOpensNewJrxmlFilesOnly() throws Exception {
		activator.start(null);
		write("d.jrxml");
		assertTrue(pumpUntil(() -> editors().contains("d.jrxml")));
		write("e.txt");
		Files.delete(new File(folder, "d.jrxml").toPath());
		write("f.jrxml");
		assertTrue(pumpUntil(() -> editors().contains("f.jrxml")));
		// d.jrxml stays open after its file is deleted, and e.txt never opens, so only d and f
		// remain.
		assertEquals(new TreeSet<String>(Arrays.asList("d.jrxml", "f.jrxml")), editors());
	}

	@Test
	public void stopRemovesEveryAdapter() throws Exception {
		StudioLauncher.addSavedAdapters("A3D", "Sample");
		activator.start(null);
		assertTrue(pumpUntil(() -> StudioLauncher.adapterNames().equals(Arrays.asList("A3D"))));
		activator.stop(null);
		assertNull(Activator.getDefault());
		assertTrue(pumpUntil(() -> StudioLauncher.adapterNames().isEmpty()));
	}

	@Test
	public void shutdownClosesTheOpenedEditors() throws Exception {
		write("a.jrxml");
		activator.start(null);
		assertTrue(pumpUntil(() -> editors().size() == 1));
		PlatformUI.getWorkbench().close();
		// Checked without pumping, because close() calls the activator's shutdown listener on this
		// thread.
		assertEquals(Collections.emptySet(), editors());
	}

	@Test
	public void defaultAdapterIsTheA3DDerbyConnection() {
		// With /data/derby the URL is jdbc:derby:/data/derby; once the property is cleared, the
		// URL is user.home followed by /.derby.
		System.setProperty(PROPERTIES[2], "/data/derby");
		List<DataAdapterDescriptor> adapters = new A3DDerbyConnectorDescriptor().getDefaultDAs();
		assertEquals(1, adapters.size());
		JdbcDataAdapterImpl adapter = (JdbcDataAdapterImpl) adapters.get(0).getDataAdapter();
		assertEquals(Arrays.asList("A3D", "org.apache.derby.jdbc.EmbeddedDriver", "APP", A3DDerbyConnectorDescriptor.CST_PASSWORD_VALUE, "jdbc:derby:/data/derby", "localDb"),
				Arrays.asList(adapter.getName(), adapter.getDriver(), adapter.getUsername(), adapter.getPassword(), adapter.getUrl(), adapter.getDatabase()));
		assertTrue(adapter.isSavePassword());
		System.clearProperty(PROPERTIES[2]);
		adapter = (JdbcDataAdapterImpl) new A3DDerbyConnectorDescriptor().getDefaultDAs().get(0).getDataAdapter();
		assertEquals("jdbc:derby:" + System.getProperty("user.home") + "/.derby", adapter.getUrl());
	}

	@Test
	public void userAreaIsWatchedAndCreatedWhenTheReportsDirectoryIsEmpty() throws Exception {
		folder = new File(folder, "user/area");
		// An empty value counts as unset, so start falls back to osgi.user.area and creates the
		// missing user/area folders.
		System.setProperty(PROPERTIES[0], "");
		System.setProperty(PROPERTIES[1], folder.getPath());
		activator.start(null);
		assertTrue(folder.isDirectory());
		write("a.jrxml");
		assertTrue(pumpUntil(() -> editors().contains("a.jrxml")));
	}

	@Test
	public void withNoFolderNothingOpensButAdaptersAreRemoved() throws Exception {
		// Neither folder property is set, so nothing is watched, but start still cuts the adapters
		// down to A3D.
		System.clearProperty(PROPERTIES[0]);
		StudioLauncher.addSavedAdapters("A3D", "Sample");
		write("a.jrxml");
		activator.start(null);
		drain();
		assertEquals(Arrays.asList("A3D"), StudioLauncher.adapterNames());
		assertEquals(Collections.emptySet(), editors());
	}

	private static boolean pumpUntil(BooleanSupplier done) {
		// Gives up after five seconds and returns the condition's final value, so a failing test
		// ends instead of hanging.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			if (!display.readAndDispatch()) {
				// An empty 50 ms timer wakes sleep(), so the condition is checked again even when
				// no event arrives.
				display.timerExec(50, () -> {
				});
				display.sleep();
			}
		return done.getAsBoolean();
	}

	private static void drain() {
		// Dispatches queued events without sleeping and stops as soon as the queue is empty.
		while (display.readAndDispatch()) {
		}
	}

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	private static TreeSet<String> editors() {
		TreeSet<String> names = new TreeSet<String>();
		for (IEditorReference editor : page().getEditorReferences())
			names.add(new File(editor.getName()).getName());
		return names;
	}

	private void write(String... names) throws Exception {
		for (String name : names)
			Files.write(new File(folder, name).toPath(), "<jasperReport/>".getBytes());
	}
}
