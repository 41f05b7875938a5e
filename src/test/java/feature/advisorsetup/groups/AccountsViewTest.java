/*
 * Loads a group into the accounts editor on the Swing thread and switches its group selector to
 * the user-specified entry. The view must then report that entry as its group name.
 */
package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import jfa.groups.Group;

/** The accounts editor of the advisor group dialog. */
class AccountsViewTest {

    @Test
    void aLoadedGroupCanBeSwitchedToUserSpecified() throws Exception {
        // The view is built with a colour under this UIManager key. The previous value is put back
        // in finally, so other tests see the earlier setting even if this one fails.
        Object grid = UIManager.get("ModernDialogBlade.background");
        UIManager.put("ModernDialogBlade.background", Color.GRAY);
        try {
            SwingUtilities.invokeAndWait(() -> {
                AccountsView view = new AccountsView(null);
                view.loadGroup(new Group("Growth", "NetLiq"));
                AccountsView.getGroupSelector(view).setSelectedItem(AccountsView.USER_SPECIFIED);
                assertEquals(AccountsView.USER_SPECIFIED, view.getGroupName());
                view.dispose();
            });
        } finally {
            UIManager.put("ModernDialogBlade.background", grid);
        }
    }
}
