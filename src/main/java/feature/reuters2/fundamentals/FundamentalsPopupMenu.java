package feature.reuters2.fundamentals;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * The popup menu of a fundamentals tab: the tab's own entries, rebuilt each time the menu is about
 * to show so it follows the tab's current state. Shown over the given invoker, or over the tab's
 * window when there is none.
 */
public class FundamentalsPopupMenu extends JPopupMenu {

    private final Tab tab;
    private final ActivatableContainer frame;

    public FundamentalsPopupMenu(Tab tab, ActivatableContainer frame, Component invoker) {
        this.tab = tab;
        this.frame = frame;
        setInvoker(invoker != null ? invoker : frame);
        rebuild();
        addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                rebuild();
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /** The tab whose entries the menu shows. */
    public Tab getTab() {
        return tab;
    }

    /** The window the menu was made for; may be null. */
    public ActivatableContainer getFrame() {
        return frame;
    }

    /** Replaces the entries with the tab's current ones. */
    public void rebuild() {
        removeAll();
        if (tab != null) {
            tab.populateMenu(this);
        }
    }
}
