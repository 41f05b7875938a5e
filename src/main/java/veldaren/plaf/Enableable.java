package veldaren.plaf;

/**
 * An action that decides itself whether it can run now.
 */
public interface Enableable {

    /** Whether the action can run now. */
    boolean isActionEnabled();
}
