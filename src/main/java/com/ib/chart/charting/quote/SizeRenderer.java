/*
 * Draws a price column and its size column as one "size@price" cell for three sets: bid (ids 4 and
 * 3), ask (5 and 6) and last (7 and 9). When a set is incomplete, the price falls back to
 * DefaultRenderers.PRICE and the size to a plain renderer with a fixed "BSz: ", "ASz: " or "LSz: "
 * prefix.
 */
package com.ib.chart.charting.quote;

import com.ib.chart.charting.rendering.BotAction;
import com.ib.chart.charting.rendering.ClearingHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.List;

import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.ColumnAware;
import jcolumn.Columns;

import jutils.StringUtils;

final class SizeRenderer extends MultiColumnRenderer {
    SizeRenderer() {
        ColumnSet bid = new ColumnSet();
        bid.addRenderer(4, DefaultRenderers.PRICE);
        bid.addRenderer(3, (new QuoteColumnRenderer()).setFixedPrefix("BSz: "));
        this.registerSet(bid);
        ColumnSet ask = new ColumnSet();
        ask.addRenderer(5, DefaultRenderers.PRICE);
        ask.addRenderer(6, (new QuoteColumnRenderer()).setFixedPrefix("ASz: "));
        this.registerSet(ask);
        ColumnSet last = new ColumnSet();
        last.addRenderer(7, DefaultRenderers.PRICE);
        last.addRenderer(9, (new QuoteColumnRenderer()).setFixedPrefix("LSz: "));
        this.registerSet(last);
    }

    @Override
    protected BotAction renderSet(OrderRow row, Columns columns, ColumnSet set, List<String> values, Graphics2D g2d, int x, int y, int colWidth, StringBuilder tooltip) {
       Column column = columns.findById(set.getColumnIds()[0]);
       String priceText = values.get(0);
       Color[] colors = this.getColors(column, row);
       String sizeText = values.get(1);
       int masterSwitch = QuoteZone.getPrimaryFlag();
       String header = this.withPrefix(column, priceText);
       ClearingHandler cell = new ClearingHandler(sizeText + "@" + priceText, colors);
       ClearingHandler value;
       if (masterSwitch == 0) {
          // A custom-rendered price column may replace the combined handler through resolveValue;
          // otherwise the combined handler is drawn as it is.
          if (!column.isCustomRendered()) {
             value = cell;
          } else {
             value = column.resolveValue(row, cell);
          }
       } else {
          value = (ClearingHandler) (Object) column;
       }

       if (column instanceof ColumnAware) {
          value.setTooltip(((ColumnAware)column).tooltip(row.getData(), row));
       }

       BotAction action = this.drawValues(g2d, x, y, colWidth, tooltip, new ClearingHandler(header), this.getHeader(column), new ClearingHandler[]{value});
       if (masterSwitch != 0) {
          StringUtils.setState(StringUtils.getState());
       }

       return action;
    }
}
