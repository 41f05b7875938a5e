/*
 * Decides which option series table column a right click belongs to, so the table popup menu can
 * offer that column's actions. Clicks on the header never resolve to a column.
 */
package feature.optionseries;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import jcolumn.Column;

import pelbetec.selection.Context;

import trader.option.gui.SimpleDescriptionColumn;

/**
 * Popup menu for the columns of the option series table.
 */
public final class SeriesPopupMenu extends jclient.popup.TablePopupMenu {

	final OptionSeriesPanel owner;
    OptionSeriesTable table;
    OptionSeriesTableModel columnModel;

    public void applyTheme(String key){
        getMenu().setThemeKey(key);
    }
  
    protected SeriesPopupMenu(OptionSeriesPanel owner, JMenuItem menuItem, Context context, OptionSeriesTable table, OptionSeriesTableModel columnModel) {
        super(table, menuItem, context);
        this.owner = owner;
        this.table = table;
        this.columnModel = columnModel;
    }

    @Override
    protected Column findColumn(MouseEvent me){
        Column result = null;
        int y = me.getY();
        // Returns -1 when the point is outside every column.
        int x = table.columnAtPoint(me.getPoint());
        // y <= row height for headers;
        int rowHeight = table.getRowHeight(-1);
        if(OptionSeriesPanel.getSentinel()!=null && x>=0){
            // Converts the view index to the model index so reordered columns map to the right
            // entry.
            x = table.convertColumnIndexToModel(x);
        }

        if(x>=0){
            Column column = columnModel.getColumnEntry(x).getColumn();
            int pos = column instanceof SimpleDescriptionColumn ? 1 : 0;
            if(OptionSeriesPanel.getSentinel()!=null){
                // explanation panel interferes with the rightclick menu detection.
                if(pos != 0){
                    return result;
                }
                pos = y;
            }
            // With the sentinel, pos is the click's y, so only clicks below the header height
            // count. With a row height of 20, y 35 returns the column and y 10 returns null.
            if(pos>rowHeight){
                result = column;
            }
        }

        return result;
    }

    @Override
    protected Column findHeaderColumn(MouseEvent me){
    	return null;
    }
}
