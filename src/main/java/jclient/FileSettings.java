package jclient;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import mivalia.FileInfo;

/**
 * The files the user worked with: the recently opened files (newest first) and the folders the
 * file choosers start in. Kept in the session's client configuration, so they survive a restart.
 */
public class FileSettings {

    /** How many recent files are remembered. */
    public static final int MAX_RECENT = 10;

    private static final String RECENT_KEY = "files.recent";
    private static final String BASKET_DIR_KEY = "files.basketDir";

    private final ClientContext context;
    private final RecentFiles recentFiles = new RecentFiles();
    private final Directories directories = new Directories();

    public FileSettings( ClientContext context) {
        this.context = context;
    }

    /** The recently used files, newest first. */
    public class RecentFiles {

        public List<FileInfo> getAll() {
            List<FileInfo> files = new ArrayList<>();
            for ( String path : config().getText( RECENT_KEY).split( "\n")) {
                if ( !path.isEmpty()) {
                    files.add( new FileInfo( path));
                }
            }
            return files;
        }

        /** The recent files the filter accepts, newest first. */
        public List<FileInfo> filter( FileFilter filter) {
            List<FileInfo> files = new ArrayList<>();
            for ( FileInfo info : getAll()) {
                if ( filter == null || filter.accept( new File( info.toString()))) {
                    files.add( info);
                }
            }
            return files;
        }
    }

    /** The folders the file choosers start in. */
    public class Directories {

        public String getBasketDir() {
            return config().getText( BASKET_DIR_KEY);
        }

        public void setBasketDir( String dir) {
            config().setText( BASKET_DIR_KEY, dir == null ? "" : dir);
        }
    }

    public RecentFiles recentFiles() {
        return recentFiles;
    }

    public Directories directories() {
        return directories;
    }

    /** Puts the file first in the recent files, dropping the oldest beyond MAX_RECENT. */
    public void addRecentFile( FileInfo file) {
        if ( file == null || !file.hasFile()) {
            return;
        }
        List<String> paths = new ArrayList<>();
        paths.add( file.toString());
        for ( FileInfo info : recentFiles.getAll()) {
            if ( !info.equals( file) && paths.size() < MAX_RECENT) {
                paths.add( info.toString());
            }
        }
        config().setText( RECENT_KEY, String.join( "\n", paths));
    }

    /** Drops the file with the path from the recent files. */
    public void removeRecentFile( String path) {
        List<String> paths = new ArrayList<>();
        for ( FileInfo info : recentFiles.getAll()) {
            if ( !info.toString().equals( path)) {
                paths.add( info.toString());
            }
        }
        config().setText( RECENT_KEY, String.join( "\n", paths));
    }

    private ClientConfig config() {
        return context.getConfig();
    }
}
