/*
 * Renders a quote cell as the row contract's display name, with an empty header, an empty fixed
 * prefix and no colors. With the secondary flag set, an empty contract yields an empty string
 * instead of asking it for a name.
 */
package com.ib.chart.charting.quote;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.Column;

class BlankHeaderRenderer extends QuoteColumnRenderer {

    BlankHeaderRenderer() {
        this.setFixedPrefix("");
        this.setColorScheme(ColumnRenderer$ColorScheme.NONE);
    }

    @Override
    protected  String getCellText(Column column, OrderRow row) {
       int masterSwitch = QuoteZone.getSecondaryFlag();
        if (masterSwitch != 0) {
            if (Contract2.isEmpty(row.getContract())) {
                return "";
            }
        }

        return row.getContract().getDisplayName();
    }

    @Override
    protected String getHeader(Column column) {
        return "";
    }
}
