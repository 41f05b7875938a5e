package veldaren.wintab;

/**
 * Something the user can switch on and off.
 */
public interface Toggleable {

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
