/*
 * Opens IBM's quote details in a window of its own, through the session's quote details manager on
 * the event thread. The new window is found by comparing the tab manager's containers before and
 * after, and a QuoteDetailsMenu is built on its tab's context. Tests then click the fit item, flip
 * the session's subscription feature and show the menu, or fire the configure action and search
 * the window's owned dialogs. close() puts the feature flag back and disposes the menu and window,
 * so each test must call open() first.
 */
package trader.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.configure.panels.generic.ConfigurationPanel;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jcolumn.LayoutKeys;
import jfix.ColumnFilter;
import pelbetec.selection.SelectionContext;
import trader.common.tag.Tag;
import trader.common.tag.TagMenuItem;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

/**
 * The quote details window's commands: the menu's fit item sizes the window to the details, the menu offers a
 * subscription or performance details as the session's switch says, and configure opens the window's settings.
 */
class QuoteDetailsMenuTest {

    private final ClientContext session = ClientContext.getInstance();
    /**
     * Captured at instance creation so close() can put the session's switch back as it was.
     */
    private final boolean subscription = session.getSettings().getFeatureSettings().isSubscriptionEnabled();
    private ActivatableContainer window;
    private QuoteDetailsMenu menu;

    @AfterEach
    void close() throws Exception {
        session.setFeatureEnabled("subscription", subscription);
        // Swing components are touched only on the event thread, here and in every helper below.
        SwingUtilities.invokeAndWait(() -> {
            menu.setVisible(false);
            window.dispose();
        });
    }

    /** Opens IBM's plain quote details in a window of their own and makes the menu of its view. */
    private void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (session.getMainFrame() == null) {
                new MainWindow(session, "main");
            }
            // A login is set only when the session is not yet initialized, so a session set up
            // earlier keeps its own login.
            if (!ClientContext.isInitialized()) {
                session.setLogin("user", List.of("U1"), false);
            }
            // Snapshot of the existing containers, so the one the manager opens can be told apart.
            List<ActivatableContainer> before = session.getTabManager().getContainers();
            QuoteDetailsContent content = new QuoteDetailsContent();
            content.setLayout(LayoutKeys.PLAIN);
            session.getWindowManager().getQuoteDetailsManager().open(
                    new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), SelectionContext.DEFAULT, content);
            // Picks a new container whose first tab is a QuoteDetailsTab; if several match, the
            // last one wins. If none matches, window stays null and the cast below throws.
            for (ActivatableContainer c : session.getTabManager().getContainers()) {
                if (!before.contains(c) && c.getTab(0) instanceof QuoteDetailsTab) {
                    window = c;
                }
            }
            menu = new QuoteDetailsMenu(((QuoteDetailsTab) window.getTab(0)).getContext());
        });
    }

    /** The menu's own item of the tag, not an action's item of the same text. */
    private JMenuItem item(Tag tag) {
        // Only TagMenuItem entries match, so a plain item with the same text is skipped; null is
        // returned when nothing matches.
        for (Component c : menu.getComponents()) {
            if (c instanceof TagMenuItem && tag.getText().equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    private JMenuItem fitItem() {
        // Unlike item(), this accepts any JMenuItem with the fit text, taking the first in menu
        // order.
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem && Tags.FIT_WINDOW.getText().equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    @Test
    void theFitItemSizesTheWindowToTheDetails() throws Exception {
        open();
        Dimension[] size = new Dimension[1];
        SwingUtilities.invokeAndWait(() -> {
            // 1500 by 1100 is set first, so after the fit item runs, both dimensions must shrink.
            window.setSize(1500, 1100);
            fitItem().doClick();
            // Read inside the same event-thread task, after doClick has run its action
            // synchronously.
            size[0] = window.getSize();
        });
        assertTrue(size[0].width < 1500 && size[0].height < 1100, "the window is packed to its content: " + size[0]);
    }

    @Test
    void theSessionsSubscriptionSwitchPicksTheItemOffered() throws Exception {
        open();
        // The menu is shown again after each flip of the switch, and the items are read after that
        // show.
        session.setFeatureEnabled("subscription", true);
        SwingUtilities.invokeAndWait(() -> menu.show(window, 0, 0));
        assertTrue(item(Tags.SHOW_SUBSCRIPTION).isVisible());
        assertFalse(item(Tags.SHOW_PERFORMANCE).isVisible());
        session.setFeatureEnabled("subscription", false);
        SwingUtilities.invokeAndWait(() -> menu.show(window, 0, 0));
        assertFalse(item(Tags.SHOW_SUBSCRIPTION).isVisible());
        assertTrue(item(Tags.SHOW_PERFORMANCE).isVisible());
    }

    @Test
    void theConfigureCommandOpensTheSettingsOverTheWindow() throws Exception {
        open();
        // The configure action is fired directly with the window as the event source, not through
        // a menu item.
        SwingUtilities.invokeAndWait(() -> ((QuoteDetailsTab) window.getTab(0)).getContext().getCommands()
                .getConfigAction().actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, "configure")));
        Window settings = null;
        for (Window w : window.getOwnedWindows()) {
            // The count check keeps getComponent(0) from failing on an empty content pane; only a
            // visible dialog holding a ConfigurationPanel counts.
            if (w.isVisible() && w instanceof JDialog
                    && ((JDialog) w).getContentPane().getComponentCount() > 0
                    && ((JDialog) w).getContentPane().getComponent(0) instanceof ConfigurationPanel) {
                settings = w;
            }
        }
        assertNotNull(settings, "the settings are shown over the quote details window");
        SwingUtilities.invokeAndWait(settings::dispose);
    }
}
