/*
 * Shows the exchange of each row's tick as left-aligned text in a column coloured like the other
 * time and sales columns. Rendering, the cell tooltip and the header tooltip each derive their
 * text from the row or the column description.
 */
package com.ib.chart.timesales.columns;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import com.ib.chart.timesales.Row;

import cybezo.settings.ColumnDescription;
import cybezo.settings.ColumnDescriptions;

import jclient.Contract2;

import jtable.basic.CellContext;

import talnozo.MarketRules;

/**
 * The exchange that reported each row's tick.
 */
public class ExchangeColumn extends ColoredColumn {

    /** The row's exchange; empty when it has none. */
    public String getExchange(Row row) {
        // A null row and a row without an exchange both give an empty string, so callers can test
        // isEmpty without a null check.
        String exchange = row == null ? null : row.getExchange();
        return exchange == null ? "" : exchange;
    }

    @Override
    public void prepareRenderer(CellContext<Row> context, Row row, Component comp, boolean isSelected, boolean hasFocus) {
        // The base class sets the colours and colour tag first; the text is set afterwards.
        super.prepareRenderer(context, row, comp, isSelected, hasFocus);
        if (comp instanceof JLabel) {
            ((JLabel) comp).setHorizontalAlignment(SwingConstants.LEFT);
            ((JLabel) comp).setText(getExchange(row));
        }
    }

    @Override
    public String getToolTipText(CellContext<Row> context, Row row, MouseEvent evt) {
        String text = getExchange(row);
        // An empty exchange gives null, so no tooltip appears.
        return text.isEmpty() ? null : text;
    }

    /** The header's tooltip: the column's name. */
    public String getHeaderToolTip(CellContext<Row> ctx) {
        return getDescription().toString();
    }

    @Override
    public String getToolTip(CellContext<Row> context) {
        return getHeaderToolTip(context);
    }

    /** Exchange names read the same for every contract. */
    @Override
    public void setContract(Contract2 c, MarketRules mr) {
    }

    @Override
    public ColumnDescription getDescription() {
        return ColumnDescriptions.EXCHANGE;
    }

    @Override
    public int getDefaultWidth() {
        // The inherited getPreferredWidth returns this starting width.
        return 60;
    }
}
