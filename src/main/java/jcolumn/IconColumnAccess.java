package jcolumn;

/**
 * Parameter type of package constructors that only their own package may call; it has no
 * instances.
 */
public final class IconColumnAccess {

    private IconColumnAccess() {
    }
}
