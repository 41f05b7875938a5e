package jalrotor.trades;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.accessibility.Accessible;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

import feature.font.FontType;

/**
 * Combo of the days a trades view shows: day entries with check boxes, ranges of the last days
 * and a command that applies the checked days. The closed combo shows a label; choices go to the
 * selection listeners.
 */
public class DaySelectorCombo<TModel extends PricingLoader> extends JComboBox<Object> {

    /** Rows the popup shows before it scrolls. */
    private static final int VISIBLE_ROWS = 12;

    private final JLabel editorLabel = new JLabel();
    /** Gives the default label colors, which the label takes unless a color was set on the combo. */
    private final JLabel defaultComponent = new JLabel();
    /** Gives the list colors the items are drawn with. */
    private final JList<Object> colorComponent = new JList<>();
    private final List<Consumer<ClearingHandler>> selectionListeners = new CopyOnWriteArrayList<>();

    private Color customForeground;
    private boolean maximized;
    private boolean selectionMade;
    private boolean popupActive;
    private boolean adjusting;
    private int popupAlignment = SwingConstants.RIGHT;
    private int popupWidth = -1;
    private FontType fontType = FontType.TRADE_LOG;
    private Font itemFont;

    public DaySelectorCombo(TModel model) {
        super(model);
        setEditable(true);
        setEditor(new ComboEditor(this));
        setRenderer(new DayComboRenderer(this));
        setMaximumRowCount(VISIBLE_ROWS);
        addPopupMenuListener(new ComboPopupMenuListener(this));
        addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                updateLabel();
            }
        });
        updateLabel();
    }

    @Override
    public void updateUI() {
        setUI(new EdtTask());
    }

    @SuppressWarnings("unchecked")
    @Override
    public TModel getModel() {
        return (TModel) super.getModel();
    }

    @Override
    public ClearingHandler getSelectedItem() {
        return (ClearingHandler) super.getSelectedItem();
    }

    /** The item chosen last, as the panels read it to count their days. */
    public ClearingHandler getSelectedComboItem() {
        return getSelectedItem();
    }

    /**
     * Selects the item as a choice of the user: the popup's cancel then keeps it. The combo counts
     * as adjusting until a selection listener has applied the choice.
     */
    public void selectItem(ClearingHandler item) {
        selectionMade = true;
        adjusting = true;
        setSelectedItem(item);
        fireSelection(item);
    }

    /** Whether a choice was made that no selection listener has applied yet. */
    public boolean isAdjusting() {
        return adjusting;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    /** Registers a consumer of the chosen items; it may take any supertype of the items. */
    @SuppressWarnings("unchecked")
    public void addSelectionListener(Consumer<? super ClearingHandler> listener) {
        selectionListeners.add((Consumer<ClearingHandler>) listener);
    }

    public void removeSelectionListener(Consumer<? super ClearingHandler> listener) {
        selectionListeners.remove(listener);
    }

    private void fireSelection(ClearingHandler item) {
        for (Consumer<ClearingHandler> listener : selectionListeners) {
            listener.accept(item);
        }
    }

    /** Takes the selection of another combo of the same kind. */
    public void copyFrom(DaySelectorCombo<?> other) {
        if (other == null || other == this) {
            return;
        }
        Object item = other.getSelectedItem();
        int index = item == null ? -1 : indexOf(item);
        if (index >= 0) {
            setSelectedIndex(index);
        }
        maximized = other.maximized;
        updateLabel();
    }

    private int indexOf(Object item) {
        for (int i = 0; i < getItemCount(); i++) {
            if (item.equals(getItemAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The popup of the combo, which draws the day list. */
    @SuppressWarnings("rawtypes")
    public TradeComboPopup getPopup() {
        Accessible child = getUI().getAccessibleChild(this, 0);
        if (child instanceof TradeComboPopup) {
            return (TradeComboPopup) child;
        }
        throw new IllegalStateException("The combo's look has no day popup: " + getUI());
    }

    /** Opens or closes the popup. */
    public void setPopupOpen(boolean open) {
        setPopupVisible(open);
    }

    @Override
    public void setPopupVisible(boolean visible) {
        popupActive = visible;
        super.setPopupVisible(visible);
    }

    /** Whether a color was set for the closed combo's label. */
    public boolean hasCustomForeground() {
        return customForeground != null;
    }

    /** Sets the color of the closed combo's label; null goes back to the default. */
    public void setCustomForeground(Color color) {
        customForeground = color;
        editorLabel.setForeground(color != null ? color : defaultComponent.getForeground());
    }

    public boolean isMaximized() {
        return maximized;
    }

    /** Draws the items for a maximized view, which shows more of each item. */
    public void setMaximized(boolean maximized) {
        this.maximized = maximized;
        repaint();
    }

    public int getPopupAlignment() {
        return popupAlignment;
    }

    /** Sets the side the popup lines up with: SwingConstants.RIGHT aligns its right edge. */
    public void setPopupAlignment(int alignment) {
        popupAlignment = alignment;
    }

    /** The width of the popup: the list's own width, and never less than the combo's. */
    public int getPopupWidth() {
        int listWidth = popupWidth > 0 ? popupWidth : preferredListWidth();
        return Math.max(getWidth(), listWidth);
    }

    public void setPopupWidth(int width) {
        popupWidth = width;
    }

    private int preferredListWidth() {
        int width = 0;
        @SuppressWarnings("unchecked")
        javax.swing.ListCellRenderer<Object> renderer = (javax.swing.ListCellRenderer<Object>) (javax.swing.ListCellRenderer<?>) getRenderer();
        for (int i = 0; i < getItemCount(); i++) {
            Component c = renderer.getListCellRendererComponent(colorComponent, getItemAt(i), i, false, false);
            width = Math.max(width, c.getPreferredSize().width);
        }
        return width;
    }

    /** The height of the popup: the rows it shows before it scrolls. */
    public int getPopupHeight() {
        int rows = Math.min(getItemCount(), getMaximumRowCount());
        return rows * rowHeight();
    }

    private int rowHeight() {
        Font font = itemFont != null ? itemFont : editorLabel.getFont();
        return editorLabel.getFontMetrics(font).getHeight() + 4;
    }

    /** The room the popup needs below the combo. */
    public int getRequiredPopupSpace() {
        return getPopupHeight() + getHeight();
    }

    /** Uses the font type's font for the label and the items. */
    public void setFontType(FontType fontType) {
        this.fontType = fontType;
        Font font = fontType.smallerFont();
        editorLabel.setFont(font);
        setFont(font);
    }

    public FontType getFontType() {
        return fontType;
    }

    /** Sets the font the items of the list are drawn with. */
    public void setItemFont(Font font) {
        itemFont = font;
        editorLabel.setFont(font);
        repaint();
    }

    /** Shows the chosen item's text in the closed combo. */
    private void updateLabel() {
        Object item = super.getSelectedItem();
        editorLabel.setText(item == null ? "" : item.toString());
        if (customForeground == null) {
            editorLabel.setForeground(defaultComponent.getForeground());
        }
    }

    static JLabel getEditorLabel(DaySelectorCombo<?> combo) {
        return combo.editorLabel;
    }

    static Component getDefaultComponent(DaySelectorCombo<?> combo) {
        return combo.defaultComponent;
    }

    static Component getColorComponent(DaySelectorCombo<?> combo) {
        return combo.colorComponent;
    }

    static boolean isMaximized(DaySelectorCombo<?> combo) {
        return combo.maximized;
    }

    static boolean isSelectionMade(DaySelectorCombo<?> combo) {
        return combo.selectionMade;
    }

    static void setSelectionMade(DaySelectorCombo<?> combo, boolean made) {
        combo.selectionMade = made;
    }

    static List<Consumer<ClearingHandler>> getSelectionListeners(DaySelectorCombo<?> combo) {
        return combo.selectionListeners;
    }

    static boolean isPopupActive(DaySelectorCombo<?> combo) {
        return combo.popupActive;
    }

    static void setPopupActive(DaySelectorCombo<?> combo, boolean active) {
        combo.popupActive = active;
    }
}
