package twslaunch.jclient.login;

import java.io.File;
import java.util.Locale;

/**
 * Where a user's files go: one folder per user under the settings folder.
 */
public final class LoginPaths {

    /** Name of the log file in a user folder. */
    public static final String LOG_FILE = "session.log";

    private LoginPaths() {
    }

    /** The user's folder name: the lower-case user name with unsafe characters replaced. */
    public static String folderName( UserCredentials credentials) {
        String user = credentials == null ? "" : credentials.getUserName().trim().toLowerCase( Locale.ROOT);
        if ( user.isEmpty()) {
            return "default";
        }
        return user.replaceAll( "[^a-z0-9_.-]", "_");
    }

    /** The folder the user's logs are written to. */
    public static String getLogDirectory( UserCredentials credentials) {
        return new File( JtsPath.get(), folderName( credentials)).getPath();
    }

    /** The log file of the user's session. */
    public static String resolve( LoginCredentials credentials) {
        return new File( getLogDirectory( credentials), LOG_FILE).getPath();
    }
}
