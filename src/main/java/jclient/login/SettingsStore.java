package jclient.login;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The user's settings files, with the recovery used when they are damaged: prepareRecovery()
 * keeps a copy, applyRecoveredSettings() drops the broken module's file so its defaults load, and
 * resetSettings() drops them all. A settings error report waits until the loading dialog closes.
 */
public class SettingsStore {

    private static final Logger LOGGER = LogManager.getLogger( SettingsStore.class);

    /** Folder, next to the settings folder, that recovery copies go to. */
    public static final String BACKUP_SUFFIX = ".recovery";

    private final File directory;
    private volatile Window reportDialog;
    private volatile boolean loading = true;
    private volatile boolean restartRequested;

    public SettingsStore( File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }

    /** Sets the error report to show once loading has finished; null when there is none. */
    static void setReportDialog( SettingsStore store, Window dialog) {
        store.reportDialog = dialog;
        if ( dialog != null && !store.loading) {
            dialog.setVisible( true);
        }
    }

    /** Called when the loading dialog closes; shows a waiting error report. */
    public void onLoadingClosed() {
        loading = false;
        Window d = reportDialog;
        if ( d != null) {
            d.setVisible( true);
        }
    }

    private File backupDirectory() {
        return new File( directory.getParentFile(), directory.getName() + BACKUP_SUFFIX);
    }

    /** Copies the settings files aside before anything is changed. */
    public void prepareRecovery() {
        backUpSettings();
    }

    /** Copies the settings files aside; false when a copy could not be kept. */
    private boolean backUpSettings() {
        File[] files = directory.listFiles( File::isFile);
        if ( files == null) {
            return true;
        }
        File backup = backupDirectory();
        if ( !backup.isDirectory() && !backup.mkdirs()) {
            LOGGER.error( "Cannot create settings backup folder {}", backup);
            return false;
        }
        boolean ok = true;
        for ( File f : files) {
            try {
                Files.copy( f.toPath(), new File( backup, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch ( IOException e) {
                LOGGER.error( "Cannot back up settings file {}", f, e);
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Drops the settings files of the module so that its defaults are loaded; with restart the
     * application is to restart to load them.
     */
    public void applyRecoveredSettings( Component parent, String module, boolean restart) {
        File[] files = directory.listFiles( ( d, name) -> module != null && name.startsWith( module));
        if ( files != null) {
            for ( File f : files) {
                if ( !f.delete()) {
                    LOGGER.error( "Cannot remove settings file {}", f);
                }
            }
        }
        restartRequested |= restart;
        LOGGER.info( "settings of {} recovered, restart {}", module, restart);
    }

    /** Backs up and removes every settings file, so the defaults load at the next start. */
    public void resetSettings() {
        if ( !backUpSettings()) {
            throw new IllegalStateException( "Cannot back up settings files in " + directory);
        }
        File[] files = directory.listFiles( File::isFile);
        if ( files == null) {
            return;
        }
        for ( File f : files) {
            if ( !f.delete()) {
                throw new IllegalStateException( "Cannot remove settings file " + f);
            }
        }
    }

    /** Whether recovered settings wait for a restart. */
    public boolean isRestartRequested() {
        return restartRequested;
    }
}
