package feature.optionseries;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JScrollPane;

import feature.optionseries.trader.SeriesFocusGroup;

import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.traverse.ComponentVisitor;
import twslaunch.trader.common.traverse.TraversePolicy;
import twslaunch.trader.common.traverse.Traverser;

/**
 * Lets the keyboard focus move into and out of an option series table: the table joins the
 * panel's focus group, Tab in the table goes on to the next member of the group, and a table
 * getting the focus with no row selected selects the first row of its rows. The components of
 * the table's scroll pane are walked once installed and again as they are added.
 */
class FocusTraversalHelper implements Disposable {

    private final OptionSeriesTabablePanel panel;
    private final SeriesFocusGroup group;
    private final KeyboardFocusManager focusManager;
    private final OptionSeriesTable table;
    private final OptionSeriesTableModel rows;
    private final KeyListener tabKeys;
    private final FocusListener focusGained;
    private JScrollPane pane;
    private String themeKey;

    FocusTraversalHelper(OptionSeriesTabablePanel panel, SeriesFocusGroup group, KeyboardFocusManager focusManager,
            OptionSeriesTable table, OptionSeriesTableModel rows) {
        this.panel = panel;
        this.group = group;
        this.focusManager = focusManager;
        this.table = table;
        this.rows = rows;
        this.tabKeys = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_TAB && !e.isControlDown()) {
                    Component from = e.getComponent();
                    if (e.isShiftDown()) {
                        if (focusManager != null) {
                            focusManager.focusPreviousComponent(from);
                            e.consume();
                        }
                    } else if (group != null && group.focusNext(from)) {
                        e.consume();
                    } else if (focusManager != null) {
                        focusManager.focusNextComponent(from);
                        e.consume();
                    }
                }
            }
        };
        this.focusGained = new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (table.getSelectedRow() < 0 && table.getRowCount() > 0) {
                    table.changeSelection(0, 0, false, false);
                }
            }
        };
    }

    /** Joins the table to the focus group and walks the scroll pane's components with the policy. */
    void install(JScrollPane scrollPane, TraversePolicy policy) {
        this.pane = scrollPane;
        table.setFocusTraversalKeysEnabled(false);
        table.addKeyListener(tabKeys);
        table.addFocusListener(focusGained);
        if (group != null) {
            group.add(table);
        }
        if (scrollPane != null) {
            new Traverser(policy, new ComponentVisitor() {
                @Override
                public void visitComponent(Component component) {
                    if (component != table && component instanceof javax.swing.JScrollBar) {
                        component.setFocusable(false);
                    }
                }
            }, scrollPane).install();
        }
    }

    /** The key of the colour theme the table's focus is drawn in. */
    void setThemeKey(String themeKey) {
        this.themeKey = themeKey;
        table.setThemeKey(themeKey);
    }

    String getThemeKey() {
        return themeKey;
    }

    /** The rows of the table the helper moves the focus into. */
    OptionSeriesTableModel getRows() {
        return rows;
    }

    /** The panel of the table. */
    OptionSeriesTabablePanel getPanel() {
        return panel;
    }

    /** Takes the table out of the focus group and removes the listeners. */
    @Override
    public void destroy() {
        table.removeKeyListener(tabKeys);
        table.removeFocusListener(focusGained);
        table.setFocusTraversalKeysEnabled(true);
        if (group != null) {
            group.remove(table);
        }
        pane = null;
    }
}
