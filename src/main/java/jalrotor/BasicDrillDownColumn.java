package jalrotor;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

/**
 * The narrow first column of an account table that marks rows which open into their detail rows.
 * While drill-down is off the column shows nothing and takes no clicks.
 */
public class BasicDrillDownColumn implements IColumn<Object, CellContext<Object>> {

    /** Width in pixels: room for the marker only. */
    private static final int WIDTH = 16;
    private static final String MARKER = "+";

    private final int id;
    private volatile boolean drillDownEnabled = true;

    public BasicDrillDownColumn(int id) {
        this.id = id;
    }

    @Override
    public int getColumnId() {
        return id;
    }

    /** The column has no header text. */
    @Override
    public String getHeaderText() {
        return "";
    }

    @Override
    public int getPreferredWidth() {
        return WIDTH;
    }

    /** The column cannot be hidden while the layout has it. */
    @Override
    public boolean isRequired() {
        return true;
    }

    public boolean isDrillDownEnabled() {
        return drillDownEnabled;
    }

    public void setDrillDownEnabled(boolean enabled) {
        this.drillDownEnabled = enabled;
    }

    @Override
    public void setRendererValue(CellContext<Object> context, Object row, Component cell, boolean selected, boolean focus) {
        if (cell instanceof JLabel) {
            JLabel label = (JLabel) cell;
            label.setText(drillDownEnabled && row != null ? MARKER : "");
            label.setHorizontalAlignment(SwingConstants.CENTER);
        }
    }

    @Override
    public boolean isClickable(CellContext<Object> context, MouseEvent e) {
        return drillDownEnabled;
    }
}
