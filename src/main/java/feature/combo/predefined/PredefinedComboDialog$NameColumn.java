/*
 * Name column of the predefined combo table. For each row it builds an entry from the secdef title
 * and the info's bundles, and draws it with the combo cell renderer, which shows the name next to
 * the bundle tag. Header text and the 100-pixel width are fixed.
 */
package feature.combo.predefined;

import java.awt.Component;

import javax.swing.table.TableCellRenderer;

import jtable.basic.CellContext;

import trader.common.ComponentUtils;

class PredefinedComboDialog$NameColumn extends PredefinedComboDialog$PacksAndBundlesColumn {
    /**
     * Passes null for the access argument, which the parent constructor does not read.
     */
    private PredefinedComboDialog$NameColumn() {
        super(null);
    }

    @Override
    public String getHeaderText() {
        return trader.common.tag.Tags.NAME.text();
    }

    @Override
    public int getWidth() {
        return 100;
    }

    protected PredefinedComboEntry createNameValue(PredefinedComboRow row) {

        // The title comes from the secdef itself, while the bundles come from its info; a new
        // entry is built on every render.
        return new PredefinedComboEntry(row.getSecdef().getTitle(), row.getSecdef().getInfo().getBundles());
    }

    @Override
    public TableCellRenderer getRenderer(CellContext<PredefinedComboRow> row) {
        return PredefinedComboUtil.createRenderer();
    }

    @Override
    public void renderCell(CellContext<PredefinedComboRow> context, PredefinedComboRow item, Component cell, boolean selected, boolean focus) {
        super.renderCell(context, item, cell, selected, focus);
    }

    @Override
    protected void renderValue(Component cell, boolean selected, PredefinedComboRow item, Object value, boolean focus) {
        // Accepts a null value or an entry, but only on a PredefinedComboCell; any other value or
        // cell type throws instead of falling back to label text.
        if ((value == null || value instanceof PredefinedComboEntry) && cell instanceof PredefinedComboCell) {
            PredefinedComboEntry cn = (PredefinedComboEntry)value;
            PredefinedComboCell pdc = (PredefinedComboCell)cell;
            pdc.setEntry(cn);
            // The row's font type sets the font of the whole panel after the entry is applied.
            ComponentUtils.applyFont(item.getFontType().font(), pdc);
        } else {
            throw new IllegalArgumentException("Only pdc name is supported");
        }
    }

    @Override
    protected Object createValue(PredefinedComboRow item) {
        return this.createNameValue(item);
    }

    PredefinedComboDialog$NameColumn(PredefinedComboDialogAccess access) {
        this();
    }
}
