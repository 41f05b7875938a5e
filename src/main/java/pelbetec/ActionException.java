/*
 * Checked exception thrown when a hotkey action lacks what it needs to run. The static factories
 * supply its fixed reasons, and toString wraps the message in a fixed "Not enough data" sentence.
 */
package pelbetec;

public class ActionException extends Exception {
    private final HotkeyAction action;

    public static ActionException contractRequired() {
        return new ActionException("contract selection is required");
    }

    public static ActionException orderRequired() {
        return new ActionException("order selection is required");
    }

    public static ActionException notAuthorised() {
        return new ActionException("not authorised");
    }

    /** The action stopped after telling the user why; nothing more is to be reported. */
    public static ActionException abort() {
        return new ActionException("aborted");
    }

    public static ActionException notAccessible() {
        return new ActionException("feature is authorised, but it's not accessible");
    }

    protected ActionException(String s) {
        this(s, null);
    }

    private ActionException(String s, HotkeyAction action1) {
        super(s);
        this.action = action1;
    }

    @Override
    public String toString() {
        // An action's class is appended only when flags() returns null and an action is attached;
        // for example, abort() with no action prints "Not enough data to execute action, reason
        // [aborted]".
        return (new StringBuilder()).append("Not enough data to execute action, reason [").append(getMessage()).append((HotkeyAction.flags() != null || action == null) ? "]" : (new StringBuilder()).append("] class [").append(action.getClass()).append("]").toString()).toString();
    }
}
