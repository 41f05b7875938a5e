package twslaunch.jclient.login;

import java.io.File;

/**
 * The settings folder the application keeps its ini file, logs and user folders in.
 */
public final class JtsPath {

    /** Folder name used under the user's home when none is given. */
    public static final String DEFAULT_FOLDER = "Jts";

    private static volatile String current;

    private JtsPath() {
    }

    /**
     * The folder from the command line when one is given, else the default folder under the
     * user's home. The result is absolute.
     */
    public static String resolve( String param) {
        if ( param != null && !param.trim().isEmpty() && !param.trim().startsWith( "-")) {
            return new File( param.trim()).getAbsolutePath();
        }
        return new File( System.getProperty( "user.home"), DEFAULT_FOLDER).getAbsolutePath();
    }

    /** Makes the folder the current one, creates it when missing and records it in the settings. */
    public static void apply( LoginSettings settings, String path) {
        File dir = new File( path);
        if ( !dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException( "Cannot create settings folder " + path);
        }
        current = dir.getAbsolutePath();
        if ( settings != null) {
            settings.setJtsPath( current);
        }
    }

    /** The current folder; before apply() the default one. */
    public static String get() {
        String c = current;
        return c != null ? c : resolve( null);
    }
}
