/*
 * Adapts the owner's pattern list to a table model. The row count comes from that list, and is 0
 * while the list is null; the columns come from the owner's column names.
 */
package feature.configure.data_holders;

import javax.swing.table.AbstractTableModel;

import belvalio.LinkPattern;

/**
 * The panel's working list of news supplier link patterns: name and link per row.
 */
class SourceTableModel extends AbstractTableModel {
    final RssSourcesPanel owner;

    SourceTableModel(RssSourcesPanel owner) {
        this.owner = owner;
    }

    @Override
    public int getRowCount() {
        return RssSourcesPanel.getPattern(owner) == null ? 0 : RssSourcesPanel.getPattern(owner).size();
    }

    @Override
    public int getColumnCount() {
        return RssSourcesPanel.getColumnNames(owner).length;
    }

    @Override
    public String getColumnName(int column) {
        return RssSourcesPanel.getColumnNames(owner)[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Column 0 gives the name, and any other column gives the link.
        LinkPattern pattern = RssSourcesPanel.getPattern(owner).getPattern(row);
        return column == 0 ? pattern.getName() : pattern.getLink();
    }
}
