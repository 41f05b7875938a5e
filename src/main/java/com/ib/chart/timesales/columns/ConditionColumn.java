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
import jtable.basic.PostRenderer;

import talnozo.MarketRules;

/**
 * The sale conditions the exchange reported with each trade, e.g. odd lot or out of sequence.
 */
public class ConditionColumn extends ColoredColumn {

    /** The conditions of the row's trade; the row's own conditions when the trade has none. */
    public String getConditions(Row row) {
        if (row == null) {
            return "";
        }
        String trade = row.getTradeConditions();
        if (trade != null && !trade.isEmpty()) {
            return trade;
        }
        String own = row.getConditions();
        return own == null ? "" : own;
    }

    /** The tooltip over a row's conditions: their text, empty when the row has none. */
    public String getConditionTooltip(Row row, CellContext<Row> context) {
        return getConditions(row);
    }

    @Override
    public void prepareRenderer(CellContext<Row> context, Row row, Component comp, boolean isSelected, boolean hasFocus) {
        super.prepareRenderer(context, row, comp, isSelected, hasFocus);
        if (comp instanceof JLabel) {
            ((JLabel) comp).setHorizontalAlignment(SwingConstants.LEFT);
            ((JLabel) comp).setText(getConditions(row));
        }
    }

    @Override
    public String getToolTipText(CellContext<Row> context, Row row, MouseEvent evt) {
        String text = getConditionTooltip(row, context);
        return text.isEmpty() ? null : text;
    }

    /** Conditions carry no tick dot. */
    public PostRenderer getPostRenderer() {
        return PostRenderer.NONE;
    }

    /** The header's tooltip: the column's name. */
    public String getHeaderToolTip(CellContext<Row> ctx) {
        return getDescription().toString();
    }

    @Override
    public String getToolTip(CellContext<Row> context) {
        return getHeaderToolTip(context);
    }

    /** Conditions read the same for every contract. */
    @Override
    public void setContract(Contract2 c, MarketRules mr) {
    }

    @Override
    public ColumnDescription getDescription() {
        return ColumnDescriptions.CONDITIONS;
    }

    @Override
    public int getDefaultWidth() {
        return 80;
    }
}
