/*
 * Creates the Swing action from the LaunchMdSubscriptionAction descriptor and adds it to a
 * ContextPopupMenu built with the same source. It checks that the menu item takes its text from
 * the matching tag and that the action, a TicketActionAdapter, wraps a LaunchMdSubscriptionAction.
 */
package trader.common.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.Action;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import pelbetec.LaunchMdSubscriptionAction;
import trader.action.ActionSource;
import trader.action.TicketActionAdapter;
import trader.common.tag.Tags;

/** A context menu, as the quote details menu does, adds the action a hotkey action descriptor creates. */
class ActionDescriptorHotkeyMenuTest {

    @Test
    void hotkeyActionIsAddedToAMenuAsASwingAction() {
        Action action = LaunchMdSubscriptionAction.ACTION.create(ActionSource.DEFAULT);
        JMenuItem item = new ContextPopupMenu(ActionSource.DEFAULT).add(action);

        assertEquals(Tags.LAUNCH_MD_SUBSCRIPTION.getText(), item.getText());
        assertTrue(((TicketActionAdapter) action).getHotkeyAction() instanceof LaunchMdSubscriptionAction);
    }
}
