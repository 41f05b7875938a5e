/*
 * Base renderer for a single quote cell. It gets the text from the column value, lets
 * custom-rendered columns resolve it into a ClearingHandler, builds a "HEADER: " prefix according
 * to the prefix scheme, picks colors by the color scheme, and hands everything to
 * QuoteCellRenderer.drawValues. Subclasses override getCellText and getHeader to change what is
 * shown. The scheme setters return this so they can be chained on construction, as SizeRenderer
 * does.
 */
package com.ib.chart.charting.quote;

import com.ib.chart.charting.rendering.BotAction;
import com.ib.chart.charting.rendering.QuoteCellRenderer;
import com.ib.chart.charting.rendering.ClearingHandler;

import java.awt.Color;
import java.awt.Graphics2D;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.ColumnAware;
import jcolumn.Columns;

import cybezo.settings.ChartColorMgr;

import jtable.basic.TextFitter;

import jutils.StringUtils;

class QuoteColumnRenderer extends QuoteCellRenderer {
    private ColumnRenderer$ColorScheme colorScheme;
    private ColumnRenderer$PrefixScheme prefixScheme;

    protected final QuoteColumnRenderer setColorScheme(ColumnRenderer$ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
       return this;
    }

    protected final QuoteColumnRenderer setPrefixScheme(ColumnRenderer$PrefixScheme prefixScheme) {
        this.prefixScheme = prefixScheme;
       return this;
    }

    /**
     * Also switches the prefix scheme to FIX_STRING, so with the primary flag clear withPrefix
     * returns exactly this text.
     */
    @Override
    public final QuoteColumnRenderer setFixedPrefix( String newHeader) {
        super.setFixedPrefix(newHeader);
        this.prefixScheme = ColumnRenderer$PrefixScheme.FIX_STRING;
       return this;
    }

    /**
     * With the primary flag clear, a negative col gives NONE, and so does empty text on a column
     * that is not custom-rendered. Custom columns pass the text and colors through resolveValue,
     * and ColumnAware columns add a tooltip. The cell is drawn only if the resolved text is
     * non-empty.
     */
    protected BotAction renderCell(Columns columns, int col, OrderRow row, Graphics2D g2d, int x, int y, int colWidth,  StringBuilder tooltip) {
       int masterSwitch = QuoteZone.getPrimaryFlag();
       if (columns != null && row != null) {
          if (masterSwitch == 0) {
             if (col < 0) {
                return BotAction.NONE;
             }
          }

          if (col < columns.size()) {
             Column column = columns.get(col);
             String cellText = this.getCellText(column, row);
             ClearingHandler cell;
             if (masterSwitch == 0) {
                if (!column.isCustomRendered() && !StringUtils.isNotEmpty(cellText)) {
                   cell = null;
                } else {
                   cell = column.resolveValue(row, new ClearingHandler(cellText, this.getColors(column, row)));
                }
             } else {
                cell = (ClearingHandler) (Object) column;
             }

             if (cell != null) {
                boolean renderableValue = column instanceof ColumnAware;
                if (masterSwitch == 0) {
                   if (renderableValue) {
                      cell.setTooltip(((ColumnAware)column).tooltip(row.getData(), row));
                   }

                   cellText = cell.getText();
                   renderableValue = StringUtils.isNotEmpty(cellText);
                }

                if (renderableValue) {
                   return this.drawValues(g2d, x, y, colWidth, tooltip, new ClearingHandler(this.withPrefix(column, cellText)), this.getHeader(column), new ClearingHandler[]{cell});
                }
             }
          }
       }

       return BotAction.NONE;
    }

    /**
     * With the primary flag clear, a null column value becomes an empty string; otherwise the
     * value's toString is used.
     */
    protected  String getCellText(Column column, OrderRow row) {
        int masterSwitch = QuoteZone.getPrimaryFlag();
        Object value = column.getValue(row);
        if (masterSwitch == 0 && value == null) {
            return "";
        } else {
           return value.toString();
        }
    }

    /**
     * Builds the label in front of the value. For example, the header "Last Size" gives "LAST
     * SIZE: " under NEVER_SHORTEN, "L: " under SINGLE_CHAR, and the uppercased
     * TextFitter.abbreviate result under ALWAYS_SHORTEN. An empty header gives "".
     */
    protected  String withPrefix(Column column, String text) {
       int masterSwitch = QuoteZone.getPrimaryFlag();
       if (masterSwitch == 0) {
          if (this.prefixScheme == ColumnRenderer$PrefixScheme.FIX_STRING) {
             return this.getFixedPrefix();
          }
       }

       String finalHeader = this.getHeader(column);
       boolean availableHeader = StringUtils.isNotEmpty(finalHeader);
       if (masterSwitch == 0) {
          if (availableHeader) {
             if (this.prefixScheme == ColumnRenderer$PrefixScheme.ALWAYS_SHORTEN) {
                finalHeader = TextFitter.abbreviate(finalHeader);
             } else if (this.prefixScheme == ColumnRenderer$PrefixScheme.SINGLE_CHAR) {
                finalHeader = finalHeader.trim().substring(0, 1);
             }
          }

          availableHeader = StringUtils.isNotEmpty(finalHeader);
       }

       return availableHeader ? finalHeader.toUpperCase() + ": " : "";
    }

    protected String getHeader(Column column) {
        return column.getHeaderText();
    }

    /**
     * The NONE scheme returns null, meaning no colors. With the secondary flag set, identical
     * foreground and background also give null, and otherwise the pair {foreground, background} is
     * returned.
     */
    protected Color[] getColors(Column column, OrderRow row) {
       int flag = QuoteZone.getSecondaryFlag();
       if (this.colorScheme == ColumnRenderer$ColorScheme.NONE) {
          return null;
       }

       Color fgColor = column.getForeground();
       Color bgColor = column.getBackground();
       boolean sameColors = StringUtils.areEqual(fgColor, bgColor);
       if (flag != 0) {
          if (sameColors) {
             return null;
          }

          return new Color[]{fgColor, bgColor};
       }

       Color[] colors = new Color[sameColors ? 1 : 0];
       colors[0] = fgColor;
       colors[1] = bgColor;
       return colors;
    }

    /**
     * Read through the global client settings on each call.
     */
    protected static ChartColorMgr getChartColors() {
       return ClientContext.getInstance().getSettingsManager().getSettings().getChartSettings().getColorMgr();
    }

    QuoteColumnRenderer() {
        this.colorScheme = ColumnRenderer$ColorScheme.NORMAL;
        this.prefixScheme = ColumnRenderer$PrefixScheme.NEVER_SHORTEN;
    }
}
