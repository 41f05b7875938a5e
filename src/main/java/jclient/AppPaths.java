package jclient;

import java.io.File;

/**
 * Where the client keeps its files on disk.
 */
public final class AppPaths {

    /** The system property that names the base directory; the working directory when unset. */
    public static final String BASE_DIR_PROPERTY = "client.basedir";

    private AppPaths() {
    }

    /** The directory the client is installed in, under which jars and downloads go. */
    public static File getBaseDir() {
        String dir = System.getProperty( BASE_DIR_PROPERTY);
        if ( dir == null || dir.trim().isEmpty()) {
            dir = System.getProperty( "user.dir", ".");
        }
        return new File( dir.trim());
    }
}
