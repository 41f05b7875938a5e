package jclient;

/**
 * The instance listener a model registers with the contracts it shows by default: it logs their
 * changes under the logger of the owning class (see ClassLogger).
 */
public class DefaultInstanceListener extends ClassLogger {

    public DefaultInstanceListener( Class<?> owner) {
        super( owner);
    }
}
