package trader.common;

import javax.swing.Icon;

import twslaunch.trader.common.TintedIcon;

/**
 * Icons drawn in the colour of the place they are shown in.
 */
public final class CommonIcons {

    private CommonIcons() {
    }

    /** The sign of an order that is done (filled or cancelled): the check mark. */
    public static final Icon STATE_ICON = new TintedIcon(Icons.CHECK);
}
