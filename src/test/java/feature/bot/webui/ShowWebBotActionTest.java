package feature.bot.webui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.fyi.Scheduler;
import feature.selector.SelectorHelper;

import jclient.ClientContext;
import jutils.EnabledMenuItem;

class ShowWebBotActionTest {

    @Test
    void botMenuItemIsMarkedWhileUnreadCountsArePending() throws Exception {
        ClientContext context = ClientContext.instance();
        boolean was = context.features().isBotBadgeEnabled();
        context.features().setEnabled("botBadge", true);
        try {
            SwingUtilities.invokeAndWait(() -> {
                EnabledMenuItem item = new EnabledMenuItem("Bot");
                SelectorHelper selector = new SelectorHelper();
                ShowWebBotAction.bindMenuItem(item, selector);
                Scheduler<Integer> counts = context.fyiCenter().scheduler();

                counts.publish(3);
                assertTrue(item.isSelected());
                counts.publish(0);
                assertFalse(item.isSelected());

                // once the menu closes the item stops following the counts
                selector.destroy();
                counts.publish(4);
                assertFalse(item.isSelected());
            });
        } finally {
            context.features().setEnabled("botBadge", was);
        }
    }
}
