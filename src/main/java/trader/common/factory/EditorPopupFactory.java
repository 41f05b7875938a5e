package trader.common.factory;

import java.awt.Component;
import java.awt.Point;

import javax.swing.ActionMap;
import javax.swing.JTable;

import feature.font.FontType;
import feature.selector.menu.ConfirmListener;

import jalrotor.models.Callback;

import jclient.OrderRow;

import jtable.basic.CellContext;

import trader.extendedentry.ColumnSelection;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * Makes the popup that edits the chosen columns of an order row over a table.
 */
public interface EditorPopupFactory {

    /**
     * The popup editing the row's columns, placed at the point over the table; the callback is run
     * when the popup must be made again.
     */
    Component createPopup(CellContext cell, JTable table, Point point, OrderRow row, ColumnSelection selection,
            ActionMap actions, WintabColorSchemaStyle style, boolean addColumns, ConfirmListener confirmListener,
            FontType fontType, boolean resizePopup, Callback<Void> callback);
}
