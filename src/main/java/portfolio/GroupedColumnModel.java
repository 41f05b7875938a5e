/*
 * Column layout that files each appended table column into a column group. Core-category columns
 * go straight into the view's core group. Every other column goes into a group keyed by its group
 * name, which is created once and cached in groupColumns.
 */
package portfolio;

import java.util.HashMap;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jalrotor.models.ModelColumn;
import jtable.basic.ArIColumn.IdentifierMethod;
import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;
import veldaren.ColorProvider;

class GroupedColumnModel extends ColumnLayout2 {

    GroupedColumnModel(AccountsTableView i) {
        super();
        groupColumns = new HashMap<>();
        this.owner = i;
    }

    @Override
    public TableColumn appendColumn(TableColumnModel columnModel, int idx, IColumn column, IdentifierMethod identifier) {
        TableColumn tableColumn = super.appendColumn(columnModel, idx, column, identifier);
        // The cast assumes every appended column is a ModelColumn; any other IColumn throws
        // ClassCastException.
        ModelColumn modelColumn = (ModelColumn)column;
        // core columns go straight into the core group
        if(modelColumn.getCategory().equals("Core")) {
            AccountsTableView.getCoreGroup(owner).add((Object)tableColumn);
            return tableColumn;
        }
        String groupName = modelColumn.getGroup();
        ColorProvider group = groupColumns.get(groupName);
        // A group is created and attached to the view only the first time its name is seen; later
        // columns with the same name reuse the cached group.
        if(group == null) {
            group = new ColorProvider(groupName);
            groupColumns.put(groupName, group);
            if("Core".equals(modelColumn.getCategory()))
            	AccountsTableView.getCoreGroup(owner).add(group);
            else
            	AccountsTableView.getOtherGroup(owner).add(group);
        }
        group.add((Object)tableColumn);
        return tableColumn;
    }

    HashMap<String, ColorProvider> groupColumns;
    final AccountsTableView owner;

    
}
