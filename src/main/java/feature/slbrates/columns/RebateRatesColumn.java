/*
 * Shows each row's rebate rate formatted as a percent, centered, falling back to the placeholder
 * tag text when formatting yields no text. Its description is always HtmlEditor.REBATE_RATE.
 */
package feature.slbrates.columns;

import feature.shortablecols.FeeRateColumn;
import feature.slbrates.SlbRatesRow;

import java.awt.Component;

import cybezo.settings.ColumnDescription;
import cybezo.settings.HtmlEditor;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

// Rebate rates column.
public final class RebateRatesColumn extends AbstractSlbRatesColumn {

    @Override
    public void renderCell(CellContext<SlbRatesRow> context, SlbRatesRow data,
            Component component, boolean isSelected, boolean hasFocus) {

        final StringUtils[] preItems = getSharedFlags();
        final String rate = data.getRebateRate();
        String text = FeeRateColumn.formatPercent(rate);

        // The placeholder fallback applies only while the column shared flags are null. Otherwise
        // empty text is shown as it is, with setLabelText turning null into an empty string.
        if (preItems == null) {
            if (!StringUtils.hasText(text)) {
                text = Tags.PLACEHOLDER.getText();
            }
        }

        setLabelText(component, text);
    }

    @Override
    public int getColumnType() {
        return 55;
    }

    @Override
    public ColumnDescription getDescription() {
        return HtmlEditor.REBATE_RATE;
    }
}
