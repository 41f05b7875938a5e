package feature.configure.data_holders.colorlist;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import feature.configure.data_holders.layout.ToggleContext;

import jcolumn.Layout;

/**
 * Edits a copy of a layout's color list, one row per entry. refresh shows the working entries
 * again, revert drops the edits, and onOk stores each row's colors and writes the entries back
 * into the layout's list.
 */
public abstract class ColorListPanel<E extends AbstractColorList.Level, L extends AbstractColorList<E, L>>
        extends JPanel {

    protected final ColorListOwner<E, L> owner;

    /** The working entries the rows edit. */
    protected final L items;

    protected ColorListPanel(ColorListOwner<E, L> owner) {
        this.owner = owner;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(false);
        L source = sourceList();
        items = source == null ? null : source.copy();
        refresh();
    }

    protected abstract ColorListKind getKind();

    /** The row editing the entry. */
    protected abstract ToggleContext createRow(E entry);

    /** Builds the rows of the working entries again, up to the kind's limit. */
    public void refresh() {
        removeAll();
        if (items != null) {
            int shown = 0;
            for (E entry : items) {
                if (shown++ >= getKind().getMaxEntries()) {
                    break;
                }
                add(createRow(entry));
            }
        }
        revalidate();
        repaint();
    }

    /** Drops the edits: the working entries become a copy of the layout's list again. */
    public void revert() {
        L source = sourceList();
        if (items == null || source == null) {
            return;
        }
        items.clear();
        items.addAll(source.copy());
        refresh();
    }

    /** Stores each row's colors, then writes the working entries into the layout's list. */
    public void onOk() {
        for (int i = 0; i < getComponentCount(); i++) {
            if (getComponent(i) instanceof ToggleContext) {
                ((ToggleContext) getComponent(i)).onOk();
            }
        }
        L source = sourceList();
        if (items == null || source == null || source == items) {
            return;
        }
        source.clear();
        source.addAll(items);
    }

    /** The layout's list, after the layout has filled its defaults. */
    @SuppressWarnings("unchecked")
    private L sourceList() {
        Layout layout = owner.getSource();
        if (layout == null) {
            return null;
        }
        if (layout.getPriceColorLevelList() == null) {
            layout.ensureDefaults();
        }
        return (L) layout.getPriceColorLevelList();
    }
}
