/*
 * A menu bar with a View menu, rebuilt from the view controller's display items each time it
 * opens, and a Windows menu whose items each fire a fixed WintabEvent on the model. The container
 * is only stored and handed back by getContainer. destroy removes the menus.
 */
package ia.altatec.view;

import com.ib.jolt.util.Destroyable;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import ia.altatec.model.AltaTecPanel;

import trader.tab.ActivatableContainer;

import twslaunch.ji18n.Messages;

import veldaren.wintab.WintabEvent;

/**
 * The menu bar of an option model window: the display switches of the chart, and the commands
 * that open the windows linked to the view or store the window as a combined layout.
 */
class holidaysKey extends JMenuBar implements Destroyable {
    private static final long serialVersionUID = 1L;

    private final AltaTecPanel model;
    private final ActivatableContainer container;

    holidaysKey(AltaTecPanel model, ActivatableContainer container) {
        this.model = model;
        this.container = container;

        JMenu view = new JMenu(Messages.get("View"));
        view.addMenuListener(new javax.swing.event.MenuListener() {
            @Override
            public void menuSelected(javax.swing.event.MenuEvent e) {
                // Emptying the menu first keeps items from piling up over repeated openings; the
                // items are fetched again each time, so the menu follows the controller's current
                // state.
                view.removeAll();
                model.getViewController().getDisplayItems().forEach(view::add);
            }

            @Override
            public void menuDeselected(javax.swing.event.MenuEvent e) {
            }

            @Override
            public void menuCanceled(javax.swing.event.MenuEvent e) {
            }
        });
        add(view);

        JMenu windows = new JMenu(Messages.get("Windows"));
        windows.add(item("Term_Structure", AltaTecPanel.OPEN_TERM_STRUCTURE));
        windows.add(item("Toggle_Term_Structure", AltaTecPanel.TOGGLE_TERM_STRUCTURE));
        windows.add(item("Dividends", AltaTecPanel.OPEN_DVD_VIEW));
        windows.add(item("Interest_Rates", AltaTecPanel.OPEN_IR_VIEW));
        windows.addSeparator();
        windows.add(item("Combine_With_Term_Structure", AltaTecPanel.SETTINGS_CHANGED));
        add(windows);
    }

    /**
     * The label is the localized text for key, and a click fires command on the model, so the menu
     * acts only through model events.
     */
    private JMenuItem item(String key, WintabEvent command) {
        JMenuItem item = new JMenuItem(Messages.get(key));
        item.addActionListener(e -> model.fireEvent(command));
        return item;
    }

    ActivatableContainer getContainer() {
        return container;
    }

    @Override
    public void destroy() {
        // Takes both menus, with their listeners, off the bar.
        removeAll();
    }
}
