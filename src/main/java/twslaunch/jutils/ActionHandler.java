package twslaunch.jutils;

/**
 * A named action that a setting switches on or off. Subclasses say where its state is kept.
 */
public abstract class ActionHandler {

    private final String name;

    protected ActionHandler(String name) {
        this.name = name;
    }

    /** The name the action's state is kept under. */
    public String getName() {
        return name;
    }

    /** Whether the action is on. */
    public abstract boolean isActive();

    /** Switches the action on or off. */
    public abstract void setActive(boolean active);
}
