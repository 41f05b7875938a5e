package veldaren.plaf;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import ji18n.Language;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * Drives the tab strip of a tab container: which tabs it takes, adding a tab, and renaming a tab
 * in place on its title.
 */
public abstract class TabSelector {

    private final ActivatableContainer container;
    private final TabBar tabBar;

    protected TabSelector(ActivatableContainer container) {
        this.container = container;
        this.tabBar = new TabBar(container.getTabPane());
        container.getTabPane().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = tabBar.indexAt(e);
                if (index >= 0 && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    startRename(index);
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
    }

    protected static ClientContext app() {
        return ClientContext.getInstance();
    }

    /** The container whose tabs this selector drives. */
    public ActivatableContainer getContainer() {
        return container;
    }

    /** The tab strip, with the index of the tab whose title is being edited. */
    public TabBar getTabBar() {
        return tabBar;
    }

    /** Whether the tab strip is painted by the modern look; the classic look otherwise. */
    public boolean usesMosaicV2() {
        return false;
    }

    /** Whether any name is allowed for a tab, without checking it against the other tabs. */
    protected boolean allowsAnyName() {
        return false;
    }

    /** The menu shown on the tab strip, or null for none. */
    protected abstract JPopupMenu createPopupMenu();

    /** Called when the user asks for a new tab. */
    public abstract void onAddTab();

    /** Whether the tab belongs in this selector's container. */
    public abstract boolean acceptsTab(Tab tab);

    /** Gives the tab at the index its new name, once the user ends editing it. */
    protected abstract void applyTabName(int tabIdx, String newTabName);

    /** Index of the selected tab. */
    protected abstract int selectedTabIndex();

    /** The action adding a tab, or null when none is offered. */
    protected abstract Action getAddTabAction();

    /** Starts editing the title of the tab at the index in place. */
    public void startRename(int index) {
        if (index < 0 || index >= tabBar.getTabCount()) {
            return;
        }
        tabBar.startEditing(index);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JPopupMenu menu = createPopupMenu();
        if (menu == null) {
            menu = new JPopupMenu();
            final int index = tabBar.indexAt(e);
            if (index >= 0) {
                menu.add(new AbstractAction(Language.get("Rename_tab")) {
                    @Override
                    public void actionPerformed(ActionEvent ev) {
                        startRename(index);
                    }
                });
            }
            Action add = getAddTabAction();
            if (add != null) {
                menu.add(add);
            }
            if (menu.getComponentCount() == 0) {
                return;
            }
        }
        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * The tab strip of the container: its titles, and a text field over the title being edited.
     */
    public class TabBar {

        private final JTabbedPane pane;
        private int editingIndex = -1;

        TabBar(JTabbedPane pane) {
            this.pane = pane;
        }

        public int getTabCount() {
            return pane.getTabCount();
        }

        public String getTitleAt(int index) {
            return pane.getTitleAt(index);
        }

        /** Index of the tab whose title is being edited, or -1. */
        public int getEditingIndex() {
            return editingIndex;
        }

        int indexAt(MouseEvent e) {
            return e.getSource() == pane ? pane.indexAtLocation(e.getX(), e.getY()) : -1;
        }

        /** Puts a text field over the tab title; Enter applies the name, Escape or leaving drops it. */
        void startEditing(final int index) {
            stopEditing();
            editingIndex = index;
            final JTextField field = new JTextField(pane.getTitleAt(index));
            field.selectAll();
            field.addActionListener(e -> {
                if (editingIndex == index) {
                    applyTabName(index, field.getText().trim());
                    stopEditing();
                }
            });
            field.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        stopEditing();
                    }
                }
            });
            field.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    stopEditing();
                }
            });
            pane.setTabComponentAt(index, field);
            field.requestFocusInWindow();
        }

        /** Ends editing, showing the tab's title again. */
        public void stopEditing() {
            int index = editingIndex;
            editingIndex = -1;
            if (index >= 0 && index < pane.getTabCount()) {
                pane.setTabComponentAt(index, null);
            }
        }
    }
}
