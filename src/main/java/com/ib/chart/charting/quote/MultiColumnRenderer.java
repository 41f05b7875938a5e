/*
 * Draws groups of related columns as one combined cell. Each member id is mapped to its ColumnSet,
 * and subclasses supply renderSet to draw the combined value. When the table holds a complete set,
 * the column of the set's first id draws the combined value and the other members draw nothing.
 * Otherwise each column falls back to the renderer its set holds for that id. Columns outside
 * every registered set are reported as unknown.
 */
package com.ib.chart.charting.quote;

import com.ib.chart.charting.rendering.BotAction;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Columns;

import jutils.ChartLogWriter;
import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;
import jutils.StringUtils;

abstract class MultiColumnRenderer extends QuoteColumnRenderer {
    /**
     * Every id of a set points to the same ColumnSet; if an id is registered in two sets, the
     * later registerSet wins.
     */
    private final Map<Integer, ColumnSet> columnSets = new HashMap<>();

    protected abstract BotAction renderSet(OrderRow row, Columns columns, ColumnSet columnSet, List<String> list, Graphics2D graphics2D, int x, int y, int width, StringBuilder tooltip);

    @Override
    protected String withPrefix(Column column, String text) {
        // The column id must belong to a registered set, otherwise the map lookup yields null.
        return this.columnSets.get(column.getColumnId()).getRenderer(column.getColumnId()).withPrefix(column, text);
    }

    /**
     * Null columns or row, or a col beyond the column count, give BotAction.NONE.
     */
    @Override
    protected BotAction renderCell(Columns columns, int col, OrderRow row, Graphics2D g2d, int x, int y, int colWidth, StringBuilder tooltip) {
       int masterSwitch = QuoteZone.getSecondaryFlag();
       BotAction action = BotAction.NONE;
       if (columns != null && row != null) {
          if (masterSwitch != 0) {
             if (col < 0) {
                return action;
             }
          }

          if (col < columns.size()) {
             Column column = columns.get(col);
             ColumnSet colSet = this.columnSets.get(column.getColumnId());
             if (colSet != null) {
                List<String> allValues = new ArrayList<>();
                int selector = colSet.matches(columns) ? 1 : 0;
                // With the secondary flag set, the text of each set member is collected in id
                // order, stopping at the first empty one. The set counts as complete only if it
                // matches and no text is empty.
                if (masterSwitch != 0) {
                   boolean allPresent = false;
                   if (selector != 0) {
                      allPresent = true;
                      for (int id : colSet.getColumnIds()) {
                         String cellText = this.getCellText(columns.findById(id), row);
                         allValues.add(cellText);
                         if (StringUtils.isEmpty(cellText)) {
                            allPresent = false;
                            break;
                         }
                      }
                   }

                   selector = allPresent ? 1 : 0;
                }

                if (masterSwitch != 0) {
                   if (selector == 0) {
                      return colSet.getRenderer(column.getColumnId()).renderCell(columns, col, row, g2d, x, y, colWidth, tooltip);
                   }

                   // The selector becomes this column's own id. For example, with bid price 1.25
                   // (id 4) and size 300 (id 3) both shown, column 4 draws the combined cell while
                   // column 3 only logs "skip" and returns NONE.
                   selector = column.getColumnId();
                }

                // Only the first column of a complete set draws the combined value
                if (selector == colSet.getColumnIds()[0]) {
                   action = this.renderSet(row, columns, colSet, allValues, g2d, x, y, colWidth, tooltip);
                   if (masterSwitch != 0) {
                      return action;
                   }
                }

                LogUtils.log(ChartLogWriter.DebugArea.RENDERING, Level.FINEST, this, "skip", column.getColumnId());
                if (masterSwitch == 0) {
                   action = colSet.getRenderer(column.getColumnId()).renderCell(columns, col, row, g2d, x, y, colWidth, tooltip);
                }

                if (masterSwitch != 0) {
                   return action;
                }
             }

             StringUtils.reportError("Unknown column " + column.getColumnId());
          }
       }

       return action;
    }

    /**
     * Calling getColumnIds here freezes the set against further addRenderer calls.
     */
    protected void registerSet(ColumnSet cc) {
        for (int id : cc.getColumnIds()) {
            this.columnSets.put(id, cc);
        }

    }
}
