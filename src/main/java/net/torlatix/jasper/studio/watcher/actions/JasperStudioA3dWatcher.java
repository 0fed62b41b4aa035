package net.torlatix.jasper.studio.watcher.actions;

import com.jaspersoft.studio.data.DataAdapterDescriptor;
import com.jaspersoft.studio.data.DataAdapterManager;

import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.WatchService;
import java.util.Collection;
import java.util.HashSet;

import net.torlatix.jasper.studio.watcher.files.A3DJrxmlFilesWatcher;

import org.eclipse.osgi.framework.internal.core.FrameworkProperties;
import org.eclipse.swt.widgets.Display;

public class JasperStudioA3dWatcher implements IJasperStudioA3dWatcher {

	public static final String CST_A3D_REPORTS_DIR = "a3d.reports.directory";
	
	public JasperStudioA3dWatcher() {
	}
	
	@Override
	protected void finalize() throws Throwable {
		if ( getDirectoryWatcher( ) != null )
			getDirectoryWatcher().setSetup(false);
		setDirectoryWatcher( null );
		super.finalize();
	}

	private A3DJrxmlFilesWatcher directoryWatcher;
	
	/***
	 * This method will remove the stored data adapters. <br>
	 * The adapter named "A3D" is kept unless overrideCheck is true
	 * @param overrideCheck true to remove the "A3D" adapter as well
	 */
	public void removeExistingConnectors(
			final boolean overrideCheck){
		// Runs later on the UI thread, so the adapters are not yet removed when this method
		// returns.
		Display.getDefault().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				// Iterates over a copy so removeDataAdapter does not change the collection being
				// looped over.
				Collection<DataAdapterDescriptor> allDescriptors = new HashSet<DataAdapterDescriptor>( DataAdapterManager.getPreferencesStorage().getDataAdapterDescriptors() );
				for ( DataAdapterDescriptor cDescriptor : allDescriptors ){
					if ( ( overrideCheck == true ) || ( cDescriptor.getName().equals("A3D") == false ) ){ // the A3D connector is only deleted when overriding the check
						DataAdapterManager.getPreferencesStorage().removeDataAdapter( cDescriptor );					
					}
				}
			}
		});
	}
	/***
	 * Launching the reports directory watcher
	 */
	public void launchDirectoryWatcher(){
		try {
			// The a3d.reports.directory property takes precedence; osgi.user.area is used when it
			// is missing or empty.
			String defDir = FrameworkProperties.getProperty(CST_A3D_REPORTS_DIR);			
			if ( ( defDir == null ) || ( defDir.isEmpty() == true ) ){
				defDir = FrameworkProperties.getProperty("osgi.user.area");
				// The framework gives the user area as a URL such as file:/home/u/, so its path is taken.
				if ( ( defDir != null ) && ( defDir.startsWith("file:") == true ) )
					defDir = new URL( defDir ).getPath();
			}

			// If neither property gives a directory, nothing is watched and the watcher stays
			// null.
			if ( ( defDir != null ) && ( defDir.isEmpty() == false ) ){
				File reportsDir = new File( defDir );
				// The directory is created so it can be registered with the WatchService.
				if ( reportsDir.exists() == false )
					reportsDir.mkdirs();
				Path toWatch = reportsDir.toPath();
				WatchService myWatcher = toWatch.getFileSystem().newWatchService();
				A3DJrxmlFilesWatcher fileWatcher = new A3DJrxmlFilesWatcher( toWatch, myWatcher );				
				setDirectoryWatcher( fileWatcher );
				// The watcher blocks on take(), so it needs its own thread to keep startup from
				// stalling.
				Thread th = new Thread(fileWatcher, "FileWatcher");
				th.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/***
	 * stopping the current watcher
	 */
	public void stopDirectoryWatcher(){
		if ( getDirectoryWatcher() != null ){
			// Only clears the flag; the thread checks it after the next event, and take() stays
			// blocked until then.
			getDirectoryWatcher().setSetup( false );
		}		
	}
	/**
	 * @return the directoryWatcher
	 */
	private A3DJrxmlFilesWatcher getDirectoryWatcher() {
		return directoryWatcher;
	}

	/**
	 * @param directoryWatcher the directoryWatcher to set
	 */
	private void setDirectoryWatcher(A3DJrxmlFilesWatcher directoryWatcher) {
		this.directoryWatcher = directoryWatcher;
	}
	
}
