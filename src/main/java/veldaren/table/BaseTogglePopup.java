package veldaren.table;

import feature.font.FontType;
import feature.market.DollarQuantitySizeDisplay;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

import jclient.ClientContext;
import jclient.Order;

import veldaren.JTSCombo;

import jutils.Quantity;

/**
 * Popup of a quantity field that toggles between two ways of giving the quantity, shown as two
 * items side by side: the first gives it in shares, the second as a cash amount. Choosing the
 * cash item puts a cash amount on the order; choosing the shares item takes it off. Subclasses
 * make the items and say what the popup shows.
 *
 * @param <V> data type of the popup list model
 */
public abstract class BaseTogglePopup<V> extends ComboListPopup<V> {

    private final Order order;
    private final DollarQuantitySizeDisplay host;
    private final boolean eventSource;
    private final FontType fontType;

    private ColoredPopupButton firstItem;
    private ColoredPopupButton secondItem;
    private ColoredPopupButton selectedItem;
    private JLabel toggleButton;
    private JPanel content;

    @SuppressWarnings("unchecked")
    protected BaseTogglePopup(EditorComponent<V> valueSink, Order order, DollarQuantitySizeDisplay host, JTSCombo quantityCombo,
                              boolean eventSource, FontType fontType) {
        super(valueSink, null, quantityCombo);
        this.order = order;
        this.host = host;
        this.eventSource = eventSource;
        this.fontType = fontType;
    }

    /** Whether the order started out in cash; what that means is the subclass's. */
    public abstract boolean isDefaultMode();

    public abstract void setDefaultMode(boolean value);

    /** Whether the cash item is laid out before the shares item. */
    public abstract boolean isCashFirst();

    /** The quantity of the mode, with its steps and limits: shares, or the cash amount. */
    protected abstract Quantity getTimer(boolean modeShares);

    protected abstract ColoredPopupButton createFirstItem(FontType font);

    protected abstract ColoredPopupButton createSecondItem(FontType font);

    protected abstract Border createPopupBorder();

    protected abstract Color getBackgroundColor();

    /** Whether the items are shown in a title row above the list. */
    protected abstract boolean showsTitle();

    /** Whether the toggle label is shown under the items. */
    protected abstract boolean showsToggle();

    /** Whether the value list can be chosen from. */
    protected abstract boolean allowsSelection();

    protected abstract JLabel createToggleButton();

    /** Puts the cash amount of the popup on the order; false when it is not valid. */
    protected abstract boolean setCashQty(boolean eventSource);

    public Order getOrder() {
        return order;
    }

    public DollarQuantitySizeDisplay getHost() {
        return host;
    }

    public FontType getFontType() {
        return fontType;
    }

    public boolean isEventSource() {
        return eventSource;
    }

    protected ClientContext getClient2() {
        return getClient();
    }

    /** The shares item; made on first use. */
    public ColoredPopupButton getFirstItem() {
        ensureItems();
        return firstItem;
    }

    /** The cash item; made on first use. */
    public ColoredPopupButton getSecondItem() {
        ensureItems();
        return secondItem;
    }

    /** Whether the cash item is the chosen one. */
    public boolean isCashSelected() {
        return selectedItem != null && selectedItem == secondItem;
    }

    /** The quantity of the chosen mode. */
    public Quantity getQuantity() {
        return getTimer(!isCashSelected());
    }

    private void ensureItems() {
        if (firstItem == null) {
            firstItem = createFirstItem(fontType);
            secondItem = createSecondItem(fontType);
            selectedItem = getInitialCashQty() == Double.MAX_VALUE ? firstItem : secondItem;
            showSelection();
        }
    }

    /** The cash amount the order carries; Double.MAX_VALUE when it has none. */
    protected double getInitialCashQty() {
        return order == null ? Double.MAX_VALUE : order.getCashQuantity();
    }

    /** A cash amount an order may carry: a positive, finite number. */
    protected boolean isValidCashQty(double cashQty) {
        return cashQty > 0 && cashQty != Double.MAX_VALUE && !Double.isNaN(cashQty) && !Double.isInfinite(cashQty);
    }

    /** Puts the cash amount on the order (Double.MAX_VALUE takes it off) and marks the popup changed. */
    protected void applyCashQty(double cashQty) {
        if (order != null) {
            order.setCashQuantity(cashQty);
        }
        markChanged();
    }

    /**
     * Chooses the item. The cash item puts the cash amount on the order and is only chosen when
     * that amount is valid; the shares item takes the cash amount off.
     */
    public void selectItem(ColoredPopupButton item) {
        ensureItems();
        if (item == null || item == selectedItem) {
            return;
        }
        if (item == secondItem) {
            if (!setCashQty(eventSource)) {
                return;
            }
        } else {
            applyCashQty(Double.MAX_VALUE);
        }
        selectedItem = item;
        showSelection();
        if (content != null) {
            content.repaint();
        }
    }

    private void showSelection() {
        for (ColoredPopupButton b : new ColoredPopupButton[] { firstItem, secondItem }) {
            if (b == selectedItem) {
                b.select();
            } else {
                b.deselect();
            }
        }
    }

    /** The panel of the popup: the items, the value list when it can be chosen from, and the toggle. */
    protected JPanel createContent() {
        ensureItems();
        JPanel items = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        items.setOpaque(false);
        items.add(isCashFirst() ? secondItem : firstItem);
        items.add(isCashFirst() ? firstItem : secondItem);

        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.setBackground(getBackgroundColor());
        panel.setBorder(createPopupBorder());
        panel.add(items, showsTitle() ? BorderLayout.NORTH : BorderLayout.CENTER);
        if (allowsSelection()) {
            panel.add(new JScrollPane(getList()), BorderLayout.CENTER);
        }
        if (showsToggle()) {
            toggleButton = createToggleButton();
            toggleButton.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    onToggle();
                }
            });
            panel.add(toggleButton, BorderLayout.SOUTH);
        }
        return panel;
    }

    /** Switches to the other item, as a click on it would, and shows the toggle's current text. */
    protected void onToggle() {
        selectItem(isCashSelected() ? firstItem : secondItem);
        if (toggleButton != null) {
            toggleButton.setText(createToggleButton().getText());
        }
    }

    @Override
    protected void showDialog(Window source, Dimension dim, Point p) {
        JDialog dialog;
        if (source instanceof JFrame) {
            dialog = new JDialog((JFrame) source, false);
        } else if (source instanceof JDialog) {
            dialog = new JDialog((JDialog) source, false);
        } else {
            return;
        }
        dialog.setFocusableWindowState(false);
        dialog.setUndecorated(true);
        content = createContent();
        dialog.getContentPane().add(content);
        dialog.pack();
        Dimension size = dialog.getSize();
        dialog.setBounds(p.x, p.y, Math.max(size.width, dim.width), size.height);
        setDialog(dialog);
        dialog.setVisible(true);
        attachToOwner(source, p);
        markOpenTime();
    }
}
