package jcolumn;

import jcolumn.model.ColumnSizing;
import jcolumn.model.ComboChoice;

import veldaren.FormattedSizeCombo;
import veldaren.JTSCombo;

/**
 * The quantity model of the currency pair quantity column for orders that are not currency
 * orders. A copied column edits through the size combo of the column it was copied from.
 */
class FxQuantityColumnModel extends ColumnSizing {

    private final FxQuantityColumn source;

    FxQuantityColumnModel(FxQuantityColumn source, FxQuantityColumn column) {
        super(column);
        this.source = source;
    }

    /** The source column's formatted size combo, or a new one when the source has none yet. */
    @Override
    @SuppressWarnings("unchecked")
    protected JTSCombo<ComboChoice> createCombo() {
        FormattedSizeCombo<?> combo = FxQuantityColumn.getSizeCombo(source);
        return combo != null ? (JTSCombo<ComboChoice>) (JTSCombo<?>) combo : new FormattedSizeCombo<>();
    }
}
