package net.torlatix.jasper.studio.watcher.files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class A3DJrxmlFilesWatcher implements Runnable{

	private WatchService myWatcher; // the watcher registered on the pRoot folder
	private Path currentPath; // the path to origin this watcher
	/**
	 * Set from the constructor and the stopping thread and read by the watcher thread, so it is
	 * volatile.
	 */
	private volatile boolean isSetup; // a check to know if the watcher was enabled
	private boolean isShutdownListened; // set on the UI thread once the shutdown listener is added
	
	public A3DJrxmlFilesWatcher(Path pRoot, WatchService pWatcher) {
		setCurrentPath( pRoot );
		setMyWatcher( pWatcher );
		setSetup( true );
		try {
			// Only direct entries of pRoot are reported; subfolders are not watched.
			getCurrentPath( ).register( getMyWatcher(), 
								StandardWatchEventKinds.ENTRY_CREATE, 
								StandardWatchEventKinds.ENTRY_MODIFY,
								StandardWatchEventKinds.ENTRY_DELETE );
			// Files already in the folder are opened once on the UI thread after registration.
			Display.getDefault().asyncExec(new Runnable() {
				
				@Override
				public void run() {
					initiateFirstScan();					
				}
			});
		} catch (IOException e) {
			// If registration fails, run returns at once.
			setSetup( false );
			e.printStackTrace();
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		setSetup( false );
		if ( getMyWatcher() != null ) getMyWatcher().close( );
		setMyWatcher( null );
		setCurrentPath( null );
		super.finalize();
	}
	@SuppressWarnings("unchecked")
	static<T> WatchEvent<T> cast(WatchEvent<?> event) {
		return (WatchEvent<T>)event;
	}

	/***
	 * initiating the first scan -> going through the folder files and checking if a JRXml could be opened in the studio
	 */
	private void initiateFirstScan(){
		File cFolder = getCurrentPath( ).toFile( );
		if ( cFolder.exists( ) == true ){
			// listFiles returns null if the folder cannot be read, which would throw here.
			for ( File cFile : cFolder.listFiles( ) ){
				try {
					handleNewJrxml( cFile.toPath( ) );
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/***
	 * This method will manage the opening of a JRXml file in a Studio's editor
	 * @param pPath the path of the file to open
	 * @throws Exception 
	 */
	private void handleNewJrxml( final Path pPath ) throws Exception{
		final File fileToOpen = pPath.toFile();
		// The check is on the name suffix, ignoring case, so "a.JRXML" matches, and so does any
		// name ending in "jrxml" without a dot.
		if ( fileToOpen.getName().toLowerCase().endsWith("jrxml") == true ){
			Display.getDefault().asyncExec( new Runnable() {
				
				@Override
				public void run() {
					// Checked again on the UI thread because the file may be gone by the time the
					// task runs.
					if ( ( fileToOpen.exists() == true ) && ( fileToOpen.isFile() == true ) ){
						IFileStore fileStore = EFS.getLocalFileSystem().getStore( fileToOpen.toURI() );
						// Throws if no workbench window is active.
						IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
						try {
							IDE.openEditorOnFileStore( page, fileStore );
							// The first opened file adds the listener that closes all editors of the
							// page at shutdown.
							if ( isShutdownListened == false ) PlatformUI.getWorkbench().addWorkbenchListener( new IWorkbenchListener() {
								
								@Override
								public boolean preShutdown(IWorkbench workbench, boolean forced) {
									page.closeEditors(page.getEditorReferences( ), true );
									return true;
								}
								
								@Override
								public void postShutdown(IWorkbench workbench) {
								}
							});
							isShutdownListened = true;
						} catch (PartInitException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
	/***
	 * This method will listen for created or modified files in the watched folder
	 */
	public void run() {		
		// Exits at once if registering the path failed.
		if ( isSetup( ) == false ) return;

		try {
			// Blocks until the first event arrives.
			WatchKey key = getMyWatcher().take( );
			while ( ( key != null ) && ( isSetup( ) == true ) ) {
				for (WatchEvent<?> event: key.pollEvents( )) {
					WatchEvent.Kind<?> kind = event.kind();
					if (kind == StandardWatchEventKinds.OVERFLOW) {
						continue;
					}
					// Deletions are ignored; create and modify events both try to open the file.
					if ( kind == StandardWatchEventKinds.ENTRY_DELETE ) continue;
					// Without OVERFLOW, the context is the file name relative to the watched
					// directory.
					WatchEvent<Path> ev = cast(event);
					Path name = ev.context( );
					handleNewJrxml( getCurrentPath( ).resolve( name ) );
				}
				// Without reset the key is not queued again, and no further events would arrive
				// for this directory.
				key.reset();
				// The stop flag is only seen after this returns, so stopping waits for another
				// event.
				key = getMyWatcher().take( );
			}
			getMyWatcher().close( );
			setMyWatcher( null );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}


	/**
	 * @return the myWatcher
	 */
	protected WatchService getMyWatcher( ) {
		return myWatcher;
	}

	/**
	 * @return the currentPath
	 */
	protected Path getCurrentPath( ) {
		return currentPath;
	}

	/**
	 * @return the isSetup
	 */
	private boolean isSetup( ) {
		return isSetup;
	}
	/**
	 * @param isSetup the isSetup to set
	 */
	public void setSetup(boolean isSetup) {
		this.isSetup = isSetup;
	}
	
	/**
	 * @param currentPath the currentPath to set
	 */
	protected void setCurrentPath(Path currentPath) {
		this.currentPath = currentPath;
	}
	/**
	 * @param myWatcher the myWatcher to set
	 */
	protected void setMyWatcher(WatchService myWatcher) {
		this.myWatcher = myWatcher;
	}
	
}
