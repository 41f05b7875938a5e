package jclient;

import java.util.function.Supplier;

/** A setting kept with the user's profile; it holds its default until one is set. */
public class ProfileSetting<T> {

    private final Supplier<T> defaults;
    private volatile T value;

    public ProfileSetting( Supplier<T> defaults) {
        this.defaults = defaults;
    }

    /** The setting, created with its defaults on first use. */
    public synchronized T get() {
        if ( value == null) {
            value = defaults.get();
        }
        return value;
    }

    public void set( T value) {
        this.value = value;
    }
}
