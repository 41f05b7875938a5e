package trader.tab;

import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * The panel that holds everything a tab shows, with a popup menu of the tab's entries on a popup
 * click on its free area.
 */
public class TabPanel extends TabContainer {

    public TabPanel(Tab tab, LayoutManager layout) {
        super(tab, layout);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showMenu(e);
            }
        });
    }

    /** The entries of the panel's popup menu; none unless a subclass offers some. */
    protected List<JComponent> getMenuItems() {
        return Collections.emptyList();
    }

    private void showMenu(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        List<JComponent> items = getMenuItems();
        if (items.isEmpty()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        for (JComponent item : items) {
            menu.add(item);
        }
        menu.show(this, e.getX(), e.getY());
    }
}
