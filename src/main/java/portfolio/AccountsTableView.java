package portfolio;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jalrotor.models.ModelColumn;

import ji18n.Language;

import jtable.basic.CellContext;

import veldaren.ColorProvider;
import veldaren.ColumnHeader;

/**
 * Table of accounts with their model columns: the core columns stand under one heading, the
 * columns of each model under a heading of that model, and the model headings under another.
 */
public class AccountsTableView<R> extends JPanel {
    private final ColorProvider coreGroup = new ColorProvider(Language.get("Core"));
    private final ColorProvider otherGroup = new ColorProvider(Language.get("Models"));
    private final GroupedColumnModel columns = new GroupedColumnModel(this);
    private final CellContext<R> model;
    private final JTable table;

    /** A view of the rows with the columns, in the order given. */
    public AccountsTableView(List<? extends ModelColumn<R>> modelColumns, Collection<? extends R> rows) {
        super(new BorderLayout());
        columns.addAll(modelColumns);
        model = new CellContext<R>(columns, rows);
        // Laying the columns out puts each into its group.
        table = new JTable(model, columns.createColumnModel());
        ColumnHeader<ColorProvider> header = new ColumnHeader<>(table.getColumnModel());
        header.addGroup(coreGroup);
        header.addGroup(otherGroup);
        table.setTableHeader(header);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public JTable getTable() {
        return table;
    }

    public CellContext<R> getModel() {
        return model;
    }

    static ColorProvider getCoreGroup(AccountsTableView<?> view) {
        return view.coreGroup;
    }

    static ColorProvider getOtherGroup(AccountsTableView<?> view) {
        return view.otherGroup;
    }
}
