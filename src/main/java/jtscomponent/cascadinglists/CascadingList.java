package jtscomponent.cascadinglists;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import jalrotor.models.Callback;

/**
 * One list of a cascade of popup lists. Listeners are told when the selected row changes and when
 * a row is picked by a click or the Enter key; a picked row arrives as a
 * {@link CascadingSelection}. Rows that are not {@link CascadingItem}s are wrapped with
 * {@link CascadingItems#wrap}; the header and disabled rows cannot be picked.
 */
public class CascadingList<T> extends JList<T> {

    /** The kinds of notices a cascading list sends. */
    public enum EventTypeEnum {
        /** The selected row changed, e.g. by the arrow keys; a child list may open for it. */
        SELECTION_CHANGED,
        /** A row was picked. */
        ITEM_SELECTED,
        /** The list was closed without a pick. */
        CANCELLED
    }

    private final List<Callback<SelectionEvent>> listeners = new CopyOnWriteArrayList<>();
    private final int level;

    public CascadingList(ListModel<T> model) {
        this(model, null, 1);
    }

    public CascadingList(ListModel<T> model, Font font) {
        this(model, font, 1);
    }

    /**
     * @param level the list's place in the cascade: 1 for the first list, 2 for the one it opened
     */
    public CascadingList(ListModel<T> model, Font font, int level) {
        super(model);
        this.level = level;
        if (font != null) {
            setFont(font);
        }
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addListSelectionListener(this::onValueChanged);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                Rectangle cell = index < 0 ? null : getCellBounds(index, index);
                if (cell != null && cell.contains(e.getPoint())) {
                    pick(index);
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiersEx() == 0) {
                    pick(getSelectedIndex());
                    e.consume();
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    fire(new SelectionEvent(new CascadingEvent(EventTypeEnum.CANCELLED, CascadingList.this.level),
                            CascadingList.this));
                    e.consume();
                }
            }
        });
    }

    public int getLevel() {
        return level;
    }

    public void addSelectionListener(Callback<SelectionEvent> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeSelectionListener(Callback<SelectionEvent> listener) {
        listeners.remove(listener);
    }

    /** The selected row; null when none is selected. */
    public T getSelectedItem() {
        return getSelectedValue();
    }

    /** The height of one row: the fixed cell height, else the first row's, else the font's. */
    public int getItemHeight() {
        if (getFixedCellHeight() > 0) {
            return getFixedCellHeight();
        }
        if (getModel().getSize() > 0) {
            Rectangle cell = getCellBounds(0, 0);
            if (cell != null && cell.height > 0) {
                return cell.height;
            }
        }
        return getFontMetrics(getFont()).getHeight();
    }

    /** Whether the row at the index can be picked. */
    public boolean isPickable(int index) {
        if (index < 0 || index >= getModel().getSize()) {
            return false;
        }
        Object value = getModel().getElementAt(index);
        if (value == null || value == CascadingItem.HEADER) {
            return false;
        }
        return CascadingItems.wrap(value).isEnabled();
    }

    /** Tells the listeners the row at the index was picked; does nothing for rows that cannot be. */
    public void pick(int index) {
        if (!isPickable(index)) {
            return;
        }
        CascadingItem item = CascadingItems.wrap(getModel().getElementAt(index));
        fire(new CascadingSelection(new CascadingEvent(EventTypeEnum.ITEM_SELECTED, level), item, index, this));
    }

    private void onValueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        fire(new SelectionEvent(new CascadingEvent(EventTypeEnum.SELECTION_CHANGED, level), this));
    }

    protected void fire(SelectionEvent event) {
        for (Callback<SelectionEvent> listener : listeners) {
            listener.execute(event);
        }
    }
}
