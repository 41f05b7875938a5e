package twslaunch.jclient.login;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Settings of one user, kept as key/value pairs in a properties file in the user's folder.
 * put() writes the file at once.
 */
public class UserSettings {

    private final File file;
    private final Properties values = new Properties();

    public UserSettings( File file) {
        this.file = file;
        if ( file != null && file.isFile()) {
            try ( InputStream in = new FileInputStream( file)) {
                values.load( in);
            } catch ( IOException e) {
                throw new IllegalStateException( "Cannot read user settings " + file, e);
            }
        }
    }

    public synchronized String get( String key) {
        return values.getProperty( key);
    }

    /** Stores the value and saves the file; a null value removes the key. */
    public synchronized void put( String key, String value) {
        if ( value == null) {
            values.remove( key);
        } else {
            values.setProperty( key, value);
        }
        save();
    }

    private void save() {
        if ( file == null) {
            return;
        }
        File dir = file.getParentFile();
        if ( dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException( "Cannot create folder " + dir);
        }
        try ( OutputStream out = new FileOutputStream( file)) {
            values.store( out, null);
        } catch ( IOException e) {
            throw new IllegalStateException( "Cannot write user settings " + file, e);
        }
    }
}
