package feature.livetv;

import jutils.StringUtils;

/**
 * Controller behind the live TV player's controls; the check box control sets whether its option
 * is on.
 */
public class PlayerController {
    /** Shared control state read by the player's listeners; left unset it keeps their normal branch. */
    private static StringUtils[] state;

    private volatile boolean checked;
    private volatile boolean active;

    static StringUtils[] state() {
        return state;
    }

    /** Turns the option of the check box control on or off. */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Marks the player active, so it starts playing when its page opens. */
    public void activate() {
        this.active = true;
    }

    public boolean isActive() {
        return active;
    }
}
