package jclient;

import java.io.File;

import jclient.login.UserDirUsage;

/**
 * The user's folders by use: the session's files go to the folder of the logged-in user's
 * settings, and settings kept for every user go to the settings root that holds it. Paths end
 * in the file separator, so a file name can be appended.
 */
public class UserDirs {

    private final ClientContext context;

    public UserDirs( ClientContext context) {
        this.context = context;
    }

    /** The folder for the use; created when missing. */
    public File dir( UserDirUsage usage) {
        File userDir = context.settingsStore().getDirectory();
        File dir = usage == UserDirUsage.SETTINGS && userDir.getParentFile() != null ? userDir.getParentFile() : userDir;
        if ( !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The folder's path, ending in the file separator. */
    public String path( UserDirUsage usage) {
        String path = dir( usage).getPath();
        return path.endsWith( File.separator) ? path : path + File.separator;
    }

    /** The session folder's path. */
    public String path() {
        return path( UserDirUsage.SESSION);
    }

    public String getPath( UserDirUsage usage) {
        return path( usage);
    }

    public String pathFor( UserDirUsage usage) {
        return path( usage);
    }

    public String getDir( UserDirUsage usage) {
        return path( usage);
    }
}
