package feature.spreadbuilder.ui;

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

import trader.common.factory.ParametersPopupFactory;
import trader.extendedentry.ColumnSelection;
import trader.extendedentry.EntrySource;

/**
 * The additional parameters popups of the spread builder's order rows: the spread panel popups of
 * SpreadPopupFactory, offering the columns the entry source gives.
 */
public class SpreadBuilderPopupFactory implements ParametersPopupFactory, SpreadBuilderPanel {

    private static SpreadBuilderPopupFactory instance;

    /** The shared factory, made on first use. */
    public static synchronized SpreadBuilderPopupFactory getInstance() {
        if (instance == null) {
            instance = new SpreadBuilderPopupFactory();
        }
        return instance;
    }

    /** Null when no spread popup factory is available or nothing is shown for the row. */
    @Override
    public Component openPopup(CellContext cell, JTable table, Point popupOffset, OrderRow row, EntrySource columnsKey,
            ActionMap actions, WintabColorSchemaStyle style, boolean useRepainter, ConfirmListener confirmListener,
            FontType fontType, boolean scheduleFocus, Callback<Void> restart) {
        SpreadPopupFactory popups = SpreadPopupFactory.getInstance();
        if (popups == null) {
            return null;
        }
        ColumnSelection selection = new ColumnSelection(columnsKey.getColumns());
        return popups.createPopup(cell, table, popupOffset, row, selection, actions, style, useRepainter,
                confirmListener, fontType, scheduleFocus, restart);
    }
}
