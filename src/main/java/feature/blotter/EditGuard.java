package feature.blotter;

import java.awt.Component;
import java.awt.Window;

import ji18n.Language;

import jutils.StringUtils;

/**
 * Asks before an order that was already sent is changed from an editor.
 */
public final class EditGuard {

    private EditGuard() {
    }

    /**
     * True at once for an order not yet submitted; for a submitted one, only once the user
     * confirmed the change. The question is shown over the window when there is one.
     */
    public static boolean confirmEdit(Component parent, Window window, boolean submitted) {
        if (!submitted) {
            return true;
        }
        Component owner = window != null ? window : parent;
        return StringUtils.confirm(owner, Language.get("Confirm_modify_order"));
    }
}
