/*
 * Shows a list of menu items in a popup just below an invoker component. The items sit stacked in
 * a panel inside a scroll pane that never scrolls sideways. setListItems swaps the items in. It
 * hooks a shared listener on each item so that choosing one hides the popup, and it styles each
 * item with the colour bag and the font type. showPopup sizes the scroll pane from the largest
 * item and the row limits, then packs the popup and shows it.
 */
package com.ib.jolt.gui.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import com.ib.jolt.gui.fonts.FontTypeIf;
import com.ib.jolt.util.UIColorBag;

/**
 * Popup list of menu items under its invoker, at least as wide as the invoker. It shows between
 * the minimum and the maximum row count of rows; more items scroll. Choosing an item closes it.
 */
public class NGapPopupMenu<T extends JMenuItem> {

    private final JComponent invoker;
    private final UIColorBag colors;
    private final JPopupMenu popup = new JPopupMenu();
    private final JPanel list = new JPanel();
    private final JScrollPane scroller;
    private final List<T> items = new ArrayList<>();
    /**
     * A single listener instance is shared by all items, so the same object can be removed from
     * them when the list is replaced.
     */
    private final ActionListener hideListener = e -> hidePopup();
    private int minRows = 1;
    private int maxRows = 10;
    private FontTypeIf fontType;

    public NGapPopupMenu(JComponent invoker, UIColorBag colors) {
        this.invoker = invoker;
        this.colors = colors;
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        scroller = new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.setBorder(BorderFactory.createEmptyBorder());
        popup.setLayout(new java.awt.BorderLayout());
        popup.add(scroller);
        applyColors(list);
    }

    public void setMinPopupRowCount(int rows) {
        // Negative counts become 0.
        this.minRows = Math.max(0, rows);
    }

    public void setMaxPopupRowCount(int rows) {
        // At least one row is kept.
        this.maxRows = Math.max(1, rows);
    }

    /** Shows these items, in order, instead of the earlier ones. */
    public void setListItems(Collection<? extends T> newItems) {
        // Detaching the listener stops replaced items from still hiding this popup when they fire.
        for (T old : items) {
            old.removeActionListener(hideListener);
        }
        items.clear();
        list.removeAll();
        if (newItems != null) {
            for (T item : newItems) {
                items.add(item);
                item.addActionListener(hideListener);
                applyColors(item);
                applyFont(item);
                list.add(item);
            }
        }
        list.revalidate();
    }

    public List<T> getListItems() {
        return Collections.unmodifiableList(items);
    }

    /** The font of the items; null keeps theirs. */
    public void setFontType(FontTypeIf fontType) {
        this.fontType = fontType;
        for (T item : items) {
            applyFont(item);
        }
    }

    /** Opens the list under the invoker. */
    public void showPopup() {
        // The popup is placed relative to the invoker's screen position, so nothing opens while
        // the invoker is not showing.
        if (invoker == null || !invoker.isShowing()) {
            return;
        }
        int rowHeight = 1;
        int width = invoker.getWidth();
        for (T item : items) {
            Dimension d = item.getPreferredSize();
            rowHeight = Math.max(rowHeight, d.height);
            width = Math.max(width, d.width);
        }
        // For example, with min 1, max 10 and 25 items this gives 10 rows and adds the scroll bar
        // width; 3 items give 3 rows. If the minimum is above the maximum, the minimum wins.
        int rows = Math.max(minRows, Math.min(maxRows, items.size()));
        if (items.size() > rows) {
            width += scroller.getVerticalScrollBar().getPreferredSize().width;
        }
        // The Math.max(1, rows) keeps the height above zero when the minimum is 0 and the list is
        // empty.
        scroller.setPreferredSize(new Dimension(width, Math.max(1, rows) * rowHeight));
        popup.pack();
        // A y offset of the invoker's height puts the popup directly under the invoker,
        // left-aligned with it.
        popup.show(invoker, 0, invoker.getHeight());
    }

    public void hidePopup() {
        popup.setVisible(false);
    }

    public boolean isVisible() {
        return popup.isVisible();
    }

    /** The popup component, e.g. to name it. */
    public JComponent getPopupComponent() {
        return popup;
    }

    private void applyFont(JComponent c) {
        Font font = fontType != null ? fontType.getFont() : null;
        if (font != null) {
            c.setFont(font);
        }
    }

    private void applyColors(JComponent c) {
        if (colors == null) {
            return;
        }
        Color bg = colors.getBackground();
        Color fg = colors.getForeground();
        // Only non-null colours are applied; a null bag leaves the component unchanged.
        if (bg != null) {
            c.setBackground(bg);
        }
        if (fg != null) {
            c.setForeground(fg);
        }
    }
}
