package scanner.sidecar.vehicle;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import scanner.Column;
import scanner.filter.AbstractFilter;

import twslaunch.trader.common.Disposable;

/**
 * One column's cell of the sidecar scanner's column list: a chart check box as the primary
 * component and a header label with the column's name. Subclasses add the column's controls.
 */
@SuppressWarnings("serial")
public abstract class CellModel extends JPanel implements Disposable {
    private final ScannerContext context;
    private final Column column;
    private final JCheckBox chartButton;
    private final JLabel headerLabel;

    protected CellModel(ScannerContext context, Column column) {
        this.context = context;
        this.column = column;
        chartButton = context.decorate(new JCheckBox());
        chartButton.setOpaque(false);
        chartButton.setFocusable(false);
        headerLabel = context.decorate(new JLabel());
        // Not refresh(): subclasses override it and are not built yet here.
        showState();
    }

    public ScannerContext getContext() {
        return context;
    }

    public Column getColumn() {
        return column;
    }

    /** The column as the template stores it; the cell's own column when the template lacks it. */
    public Column getHeaderColumn() {
        Column stored = context.getTemplate().getColumns() == null ? null
                : context.getTemplate().getColumns().findById(column.getId());
        return stored != null ? stored : column;
    }

    /** The filter of the column; null when it has none. */
    public AbstractFilter getFilter() {
        return context.getFilter(column);
    }

    /** The column's filter, asked whether it is active for a filter. */
    public AbstractFilter getFilterState() {
        return getFilter();
    }

    /** The column model the cell belongs to, with the template and its filter manager. */
    public ScannerContext getSidecar() {
        return context;
    }

    /** The check box that makes the column the chart column. */
    public AbstractButton getChartButton() {
        return chartButton;
    }

    /** The first component of the cell: the chart check box. */
    public Component getPrimaryComponent() {
        return chartButton;
    }

    /** The label showing the column's name. */
    public Component getHeaderComponent() {
        return headerLabel;
    }

    /** The filter whose values the cell edits, removed from the template's filter with the cell; null without one. */
    public AbstractFilter getFilterEditor() {
        return getFilter();
    }

    /** Shows the column's current name and whether it is the chart column. */
    public void refresh() {
        showState();
    }

    private void showState() {
        headerLabel.setText(context.getColumnLabel(column));
        Column chartColumn = context.getTemplate().getChartColumn();
        chartButton.setSelected(chartColumn != null && chartColumn.getId() == column.getId());
    }

    /** Brings the cell up to date with the template; same as refresh. */
    public void update() {
        refresh();
    }

    @Override
    public void destroy() {
    }
}
