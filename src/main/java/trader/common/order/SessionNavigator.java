package trader.common.order;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import jclient.popup.ConfigureMenuOwner;

import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.traverse.ComponentVisitor;
import twslaunch.trader.common.traverse.TraversePolicy;
import twslaunch.trader.common.traverse.Traverser;

/**
 * Keyboard navigation over a trading session's views: attaching a view walks its components (and
 * those added later) and keeps its tables in traversal order, so focus can move from one table of
 * the view to the next.
 */
public class SessionNavigator {

    private final TradingSession2 session;
    private final List<JTable> tables = new ArrayList<>();

    public SessionNavigator(TradingSession2 session) {
        this.session = session;
    }

    /** The visitor that collects the tables of an attached view in traversal order. */
    public ComponentVisitor getTraverseOrder() {
        return new ComponentVisitor() {
            @Override
            public void visitComponent(Component component) {
                if (component instanceof JTable) {
                    synchronized (tables) {
                        if (!tables.contains(component)) {
                            tables.add((JTable) component);
                        }
                    }
                }
            }
        };
    }

    /** The tables of the attached views, in traversal order. */
    public List<JTable> getTables() {
        synchronized (tables) {
            return new ArrayList<>(tables);
        }
    }

    /** Moves the focus to the table after the one that has it, or to the first. */
    public void focusNext(Component current) {
        List<JTable> list = getTables();
        if (list.isEmpty()) {
            return;
        }
        int i = list.indexOf(current);
        list.get((i + 1) % list.size()).requestFocusInWindow();
    }

    /**
     * Walks the view with the visitor as the policy allows, now and over components added later;
     * the registration undoes that and offers the view's configure menu.
     */
    public Disposable attach(Component view, ComponentVisitor visitor, TraversePolicy policy) {
        Traverser traverser = new Traverser(policy, visitor, view);
        traverser.install();
        return new Registration(view, traverser);
    }

    /** An attached view: its walk and its configure menu. */
    private final class Registration implements Disposable, ConfigureMenuOwner {

        private final Component view;
        private final Traverser traverser;
        private final JPopupMenu menu = new JPopupMenu();

        Registration(Component view, Traverser traverser) {
            this.view = view;
            this.traverser = traverser;
            JMenuItem reload = new JMenuItem("Reload Orders");
            reload.addActionListener(e -> session.reloadData());
            menu.add(reload);
            JCheckBoxMenuItem filter = new JCheckBoxMenuItem("Show Orders of This Contract Only");
            filter.addActionListener(e -> {
                if (session.getTableModel() != null) {
                    if (filter.isSelected()) {
                        session.getTableModel().enableContractFilter();
                    } else {
                        session.getTableModel().disableContractFilter();
                    }
                }
            });
            menu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
                    filter.setSelected(session.getTableModel() != null && session.getTableModel().isContractFilterEnabled());
                }

                @Override
                public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
                }
            });
            menu.add(filter);
        }

        @Override
        public JPopupMenu getConfigureMenu() {
            return menu;
        }

        @Override
        public void destroy() {
            traverser.uninstall();
            synchronized (tables) {
                tables.removeIf(t -> view instanceof JComponent && javax.swing.SwingUtilities.isDescendingFrom(t, view));
            }
        }
    }
}
