package jclient;

/**
 * Hears the contracts it is registered with and logs their changes under the owner's logger.
 */
public class ClassInstanceListener extends ClassLogger {

    public ClassInstanceListener( Class<?> owner) {
        super( owner);
    }
}
