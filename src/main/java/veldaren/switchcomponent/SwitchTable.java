/*
 * Shows the items of a switch model as a three-column table, reading each row's key, icon and
 * click handler straight from the model behind the table model. Row numbers are used as model
 * indexes without conversion, so rows must stay in model order. Column 1 gets a renderer built for
 * its row on each call, and its tooltips go to the item's click handler when one is set.
 */
package veldaren.switchcomponent;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import jtable.basic.PageColumnModel;

import veldaren.CompanyList;
import veldaren.plaf.light.LightPalette;

import jutils.StringUtils;

/**
 * Table component for displaying switch items with special cell rendering.
 * This class extends PageColumnModel to provide a table view of switch items.
 * The second column displays the item key with an optional icon; the other
 * columns use the default renderers without icons.
 */
public class SwitchTable extends PageColumnModel {

    private final MouseHandler model;

    public SwitchTable(SwitchTableModel model) {

        super(model, null);

        // The switch model is kept so the renderer and tooltip code can fetch the item at a given
        // row.
        this.model = model.getModel();

        getColumnModel().getColumn(0).setPreferredWidth(16);
        getColumnModel().getColumn(1).setPreferredWidth(100);
        getColumnModel().getColumn(2).setPreferredWidth(145);

        setBackground(new LightPalette().getBackground());
        setSelectionBackground(new LightPalette().getSelectionBackground());
        if (!StringUtils.isReady()) NoOpSwitchListener.setGuard(new int[2]);

    }

    @Override
    public String getToolTipText(MouseEvent e) {

        Point p = e.getPoint();
        int col = columnAtPoint(p);
        int row = rowAtPoint(p);

        if (col == 1) {
            // A negative row means no row is under the point, so the item lookup is skipped.
            if (row >= 0) {
                CompanyList clickHandler = model.getItem(row).getClickHandler();
                if (clickHandler == null) {
                    return super.getToolTipText(e);
                }
                // The handler shows its own tooltip; returning null keeps the table's default
                // tooltip from appearing as well.
                clickHandler.showTooltip(e);
                return null;
            }
        }

        return super.getToolTipText(e);
    }

    @Override
    public TableCellRenderer getCellRenderer(int r, int c) {

        if (c == 1) {
            // A new renderer for each cell keeps one row's icon from carrying over to another row.
            DefaultTableCellRenderer tmp = new DefaultTableCellRenderer();

            tmp.setText(model.getItem(r).getKey());
            if (model.getItem(r).getIcon() != null) {
                tmp.setHorizontalTextPosition(SwingConstants.LEFT);
                tmp.setIcon(model.getItem(r).getIcon().toIcon());
            } else {

                tmp.setIcon(null);
            }

            return tmp;
        }

        TableCellRenderer tmp = super.getCellRenderer(r, c);

        // Renderers from the base table are reused across cells, so their icon is cleared to keep
        // the other columns without icons.
        if (tmp instanceof JLabel) ((JLabel) tmp).setIcon(null);
        return tmp;
    }

}
