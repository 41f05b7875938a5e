/*
 * Shows one cell component per template column, stacked in a JLayeredPane laid out by CellLayout,
 * with a HeaderPanel above it when the context is compact. The constructor builds each cell
 * through createCell, the one place that appends to both the cells list and the layered pane and
 * wires the chart button to a ChartActionListener. refresh updates every cell model, then drops
 * the cells whose column the context no longer reports as resizable. Removing a cell clears its
 * bar-chart and advanced-filter state from the template, destroys its model and tells the
 * listeners. The behavior described here is the one taken when SidecarScannerTemplate.getFlags()
 * returns null; a non-null result ends each loop after its first element.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.Column;
import scanner.Columns;
import scanner.sidecar.StackLayout;

import twslaunch.trader.common.Disposable;

public class ColumnPanel extends JPanel implements Disposable {
    /**
     * addColumn reports to these through onCellChanged and removeCell through onRowSelected;
     * destroy clears them.
     */
    private final List<RowSelectionListener> listeners;
    private final ScannerContext model;
    private final JLayeredPane layers;
    private final CellMenu headerMenu;
    /**
     * Kept in the same order as the cells added to layers, so cells.size() - 1 is the newest
     * cell's index. It is not final because setCells can replace it.
     */
    private List<CellComponent> cells;

    public ScannerContext getModel() {
        return this.model;
    }

    public ColumnPanel(ScannerContext model) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        this.listeners = new ArrayList<>();
        this.cells = new ArrayList<>();
        this.headerMenu = new CellMenu(this, null);
        this.model = model;
        this.setOpaque(false);
        this.setLayout(new StackLayout(3));
        this.layers = new JLayeredPane();
        this.layers.setLayout(new CellLayout(this, this.model.getFont().getScaledWidth(3)));
        this.layers.setOpaque(false);
        // The header row goes in only for a compact context, and it is added before the layered
        // pane.
        if(flags == null) {
            if(model.isCompact()) {
                this.add(new HeaderPanel(this.model));
            }

            this.add(this.layers);
        }

        // Builds one cell per template column, in template order.
        for(Column column : this.getTemplateColumns()) {
            this.createCell(column);
            if(flags != null) {
                break;
            }
        }

    }

    /**
     * This is called from the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    protected Columns getTemplateColumns() {
        return this.model.getTemplate().getColumns();
    }

    /**
     * Removals are collected first and applied after the loop because removeCell takes components
     * out of layers, which would shift the indexes being walked.
     */
    public void refresh() {
        this.model.refresh();
        List<CellComponent> removed = new ArrayList<>();
        StringUtils[] flags = SidecarScannerTemplate.getFlags();

        for(int index = 0; index < this.layers.getComponentCount(); ++index) {
            // The cast requires every child of layers to be a CellComponent, which createCell
            // keeps true.
            CellComponent cell = (CellComponent)this.layers.getComponent(index);
            cell.getCellModel().update();
            if(flags == null) {
                if(!this.getModel().isColumnResizable(cell.getCellModel().getColumn())) {
                    removed.add(cell);
                }
            }

            if(flags != null) {
                break;
            }
        }

        for(CellComponent cell : removed) {
            this.removeCell(cell);
            if(flags != null) {
                break;
            }
        }

    }

    public void addListener(RowSelectionListener listener) {
        this.listeners.add(listener);
    }

    /** Same as addListener: the listener hears of columns removed, added and moved in the panel. */
    public void addColumnListener(RowSelectionListener listener) {
        addListener(listener);
    }

    public Component addColumn(Column column) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        // createCell has just appended to cells, so listeners get the new cell's index. With three
        // cells already present, they get index 3.
        Component component = this.createCell(column);

        for(RowSelectionListener listener : this.listeners) {
            listener.onCellChanged(column.getFieldId(), this.cells.size() - 1, column.getSettings());
            if(flags != null) {
                break;
            }
        }

        return component;
    }

    /**
     * Does a linear search by field id. Cells without a column are skipped, the first match wins
     * when ids repeat, and the result is null when nothing matches.
     */
    public CellModel findCell(int id) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();

        for(CellComponent cell : this.cells) {
            Column column = cell.getCellModel().getColumn();
            if(flags == null) {
                if(column == null) {
                    continue;
                }
            }

            if(column.getFieldId() == id) {
                return cell.getCellModel();
            }

            if(flags != null) {
                break;
            }
        }

        return null;
    }

    protected Component createCell(Column column) {
        CellModel cellModel = this.createCellModel(this.model, column);
        CellComponent cell = this.createCellComponent(cellModel);
        this.cells.add(cell);
        this.layers.add(cell);
        cellModel.getChartButton().addActionListener(new ChartActionListener(this, cell));
        return cell;
    }

    protected CellComponent createCellComponent(CellModel model) {
        return new CellComponent(model, this.headerMenu);
    }

    /**
     * The default cell model is a SortableColumnHeader. Subclasses can swap it, and the component,
     * through these two hooks.
     */
    protected CellModel createCellModel(ScannerContext context, Column column) {
        return new SortableColumnHeader(context, column);
    }

    /**
     * Order matters here: template state tied to the column is cleared while the model still holds
     * it, the component leaves layers and cells, and only then is the model destroyed and
     * listeners told.
     */
    private void removeCell(CellComponent cell) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        CellModel cellModel = cell.getCellModel();
        Column column = cellModel.getColumn();
        if(flags == null) {
            if(cellModel.getColumn() != null) {
                if(cellModel.getColumn().getSettings().isEnableBarChart()) {
                    this.model.getTemplate().removeBarChartColumn(column);
                }
            }
        }

        if(flags == null) {
            if(cellModel.getFilterEditor() != null) {
                // The advanced filter is read, edited in place by removeFrom and written back, so
                // the template takes the change through setAdvancedFilter.
                AdvancedFilter filter = this.model.getTemplate().getFilterSet().getAdvancedFilter();
                cellModel.getFilterEditor().removeFrom(filter);
                this.model.getTemplate().setAdvancedFilter(filter);
            }

            this.layers.remove(cell);
            this.cells.remove(cell);
        }

        cellModel.destroy();

        for(RowSelectionListener listener : this.listeners) {
            // The column was captured before destroy, so listeners still receive its field id.
            listener.onRowSelected(column.getFieldId());
            if(flags != null) {
                break;
            }
        }

    }

    @Override
    public void destroy() {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        this.listeners.clear();

        for(CellComponent cell : this.cells) {
            cell.getCellModel().destroy();
            if(flags != null) {
                break;
            }
        }

        DefinitionSource source = this.model.getHistogram();
        if(flags == null) {
            if(source == null) {
                return;
            }
        }

        source.destroy();
    }

    static List getCells(ColumnPanel panel) {
        return panel.cells;
    }

    static void removeCellOf(ColumnPanel panel, CellComponent cell) {
        panel.removeCell(cell);
    }

    static JLayeredPane getLayers(ColumnPanel panel) {
        return panel.layers;
    }

    /**
     * This replaces the list without touching layers, so the caller must keep the two in step.
     */
    static List setCells(ColumnPanel panel, List cells) {
        panel.cells = cells;
        return cells;
    }

    static List getListeners(ColumnPanel panel) {
        return panel.listeners;
    }

    /** The chart button of the cell was clicked: its column becomes the chart column, or stops being it. */
    static void handleAction(ColumnPanel panel, CellComponent cell) {
        Column column = cell.getCellModel().getColumn();
        if (cell.getCellModel().getChartButton().isSelected()) {
            panel.model.getTemplate().setChartColumn(column);
        } else {
            panel.model.getTemplate().removeBarChartColumn(column);
        }
        // Every cell model is refreshed, not only the clicked one, so all cells read the new chart
        // column state.
        for (CellComponent each : panel.cells) {
            each.getCellModel().refresh();
        }
    }
}
