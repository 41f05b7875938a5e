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

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * Opens the popup of an order row's additional parameters over a table; a service object the
 * application factory keeps.
 */
public interface ParametersPopupFactory extends Checks, trader.extendedentry.factory.EntryFactory {

    /**
     * The popup showing the row's parameters of the given columns, placed at the offset over the
     * table; the restart callback is run when the popup must be opened again.
     */
    Component openPopup(CellContext cell, JTable table, Point popupOffset, OrderRow row, trader.extendedentry.EntrySource columnsKey,
            ActionMap actions, WintabColorSchemaStyle style, boolean useRepainter, ConfirmListener confirmListener,
            FontType fontType, boolean scheduleFocus, Callback<Void> restart);
}
