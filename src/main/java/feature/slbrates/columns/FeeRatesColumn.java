package feature.slbrates.columns;

import feature.slbrates.SlbRatesRow;

import java.awt.Component;

import cybezo.settings.ColumnDescription;
import cybezo.settings.HtmlEditor;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

// Borrow fee rates column.
public final class FeeRatesColumn extends AbstractSlbRatesColumn {

    /**
     * The fee rate text of the row; a row without one shows the placeholder tag while no shared
     * flags are set.
     */
    @Override
    public void renderCell(CellContext<SlbRatesRow> context, SlbRatesRow data,
            Component component, boolean isSelected, boolean hasFocus) {

        final StringUtils[] preItems = getSharedFlags();
        String text = data.getFeeRate();

        if (preItems == null) {
            if (!StringUtils.hasText(text)) {
                text = Tags.PLACEHOLDER.getText();
            }
        }

        setLabelText(component, text);
    }

    /**
     * Fixed type code, between the 53 of DateTimeColumn and the 55 of RebateRatesColumn.
     */
    @Override
    public int getColumnType() {
        return 54;
    }

    @Override
    public ColumnDescription getDescription() {
        return HtmlEditor.FEE_RATE;
    }
}
