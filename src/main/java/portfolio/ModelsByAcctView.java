package portfolio;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import veldaren.ColorProvider;
import veldaren.ColumnHeader;
import veldaren.GroupableTableHeaderUI;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * Table of accounts by model: the columns of each model stand under a heading of that model, and
 * hovering a column highlights the whole model group.
 */
public class ModelsByAcctView extends JPanel {
    private final JTable table;
    private final ColumnHeader<ColorProvider> header;

    /** A view of the model's rows; columns are grouped with addModelGroup. */
    public ModelsByAcctView(TableModel model) {
        super(new BorderLayout());
        table = new JTable(model);
        final ModelsByAcctView view = this;
        header = new ColumnHeader<ColorProvider>(table.getColumnModel()) {
            @Override
            protected GroupableTableHeaderUI createUI(WintabColorSchemaStyle style) {
                return new ModelsByAcctView$MGroupableTableHeaderUI(view);
            }
        };
        table.setTableHeader(header);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Puts the columns at the given model indices under one heading for the model; returns the
     * group.
     */
    public ColorProvider addModelGroup(String modelName, Color color, int... modelColumns) {
        ColorProvider group = new ColorProvider(modelName);
        group.setColor(color);
        TableColumnModel columns = table.getColumnModel();
        for (int index : modelColumns) {
            for (int i = 0; i < columns.getColumnCount(); i++) {
                TableColumn column = columns.getColumn(i);
                if (column.getModelIndex() == index) {
                    group.addColumn(column);
                }
            }
        }
        header.addGroup(group);
        return group;
    }

    /** Removes every model heading. */
    public void clearModelGroups() {
        header.clearGroups();
    }

    public JTable getTable() {
        return table;
    }
}
