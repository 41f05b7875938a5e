package jalrotor.base;

import jalrotor.DialogWindow;
import jalrotor.PortfolioType;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Helpers of the account window's tables: their settings keys and when they show tooltips. */
public final class AccountTableUtils {

    private AccountTableUtils() {
    }

    /**
     * The key a table's settings are saved under: the section's name (when the table shows one
     * section of the portfolio), the table's key and the portfolio type's suffix, so the same
     * table is kept apart per section and portfolio.
     */
    public static String settingsKeyFor(String tableKey, PortfolioType type, Object section) {
        String prefix = section == null ? "" : section + ".";
        return prefix + tableKey + (type == null ? "" : type.settingsSfx());
    }

    /** Tooltips show only while the table's window is not an inactive dialog. */
    public static boolean isTooltipEvent(MouseEvent e) {
        if (e == null) {
            return false;
        }
        Window window = e.getComponent() == null ? null : SwingUtilities.getWindowAncestor(e.getComponent());
        return !(window instanceof DialogWindow) || ((DialogWindow) window).isDialogActive();
    }
}
