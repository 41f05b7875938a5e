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

    static StringUtils[] state() {
        return state;
    }

    /** Turns the option of the check box control on or off. */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
