package jcolumn.namedef;

/**
 * The user's reply when a named order default is matched against presets: whether the value was
 * set explicitly, in which case it matches whatever the preset's lock says.
 */
public interface NamedDefaultReply {

    /** Whether the user set the value. */
    boolean isSet();
}
