package jclient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.Properties;

/**
 * Where and which version the application is installed: read from the folder of the running
 * code, its "version.properties" file and its ".vmoptions" file.
 */
public final class InstallInfo {

    private static volatile File installDir;

    private InstallInfo() {
    }

    /** The install folder: the system property "install.dir", else the folder of the running jar. */
    public static String getInstallDir() {
        File dir = installDir;
        if ( dir == null) {
            String prop = System.getProperty( "install.dir");
            if ( prop != null && !prop.isEmpty()) {
                dir = new File( prop);
            } else {
                dir = codeFolder();
            }
            installDir = dir;
        }
        return dir.getAbsolutePath();
    }

    private static File codeFolder() {
        try {
            CodeSource src = InstallInfo.class.getProtectionDomain().getCodeSource();
            if ( src != null && src.getLocation() != null) {
                File f = new File( src.getLocation().toURI());
                File folder = f.isFile() ? f.getParentFile() : f;
                // jars live in a "jars" sub-folder of the install folder
                if ( folder != null && "jars".equalsIgnoreCase( folder.getName()) && folder.getParentFile() != null) {
                    folder = folder.getParentFile();
                }
                if ( folder != null) {
                    return folder;
                }
            }
        } catch ( URISyntaxException | SecurityException e) {
            // fall through to the working folder
        }
        return new File( System.getProperty( "user.dir"));
    }

    /** The "version" key of version.properties in the install folder, or "" when absent. */
    public static String getInstallerVersion() {
        File file = new File( getInstallDir(), "version.properties");
        if ( !file.isFile()) {
            return "";
        }
        Properties p = new Properties();
        try ( InputStream in = new FileInputStream( file)) {
            p.load( in);
        } catch ( IOException e) {
            return "";
        }
        return p.getProperty( "version", "").trim();
    }

    /** The first ".vmoptions" file in the install folder, or null when there is none. */
    public static String getVmOptionsFile() {
        File[] files = new File( getInstallDir()).listFiles( ( d, name) -> name.endsWith( ".vmoptions"));
        if ( files == null || files.length == 0) {
            return null;
        }
        java.util.Arrays.sort( files);
        return files[ 0].getAbsolutePath();
    }
}
