/*
 * Reacts to a change event whose source is an AccountSpec by walking the partition table's tree
 * rows depth-first. Each AwayConnectionListener row whose account spec equals the source is told
 * its model changed. Rows that do not match are searched through their children instead. After the
 * walk, one full table data change is fired.
 */
package feature.partitions.ui;

import jalrotor.def.AccountSpec;

import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.OrderRow;

import jtable.basic.RowCollection;
import jtable.row.TreeRowList;

import jutils.StringUtils;

class DestinationTreeModel implements ChangeListener {
  DestinationTreeModel(PartitionTableModel model) {
    this.model = model;

  }

  final PartitionTableModel model;

  @Override
  public void stateChanged(ChangeEvent event) {
    // The event source must be an AccountSpec and the row model must be a TreeRowList, or these
    // casts throw ClassCastException.
    refreshRows((AccountSpec) event.getSource(), ((TreeRowList) model.getRowModel()).getRowSet());
    model.fireTableDataChanged();
  }

  private void refreshRows(AccountSpec spec, RowCollection<OrderRow> rows) {
    int[] flags = PartitionTableModel.flags();
    Iterator iterator = rows.iterator();
    while (iterator.hasNext()) {
      OrderRow rowObj = (OrderRow) iterator.next();
      // A matching row is notified and its children are not visited; any other row sends the walk
      // down into its children.
      if (flags != null && (rowObj instanceof AwayConnectionListener) && StringUtils.equalsSafe((Object) spec, (Object) rowObj.getAccountSpec())) {
        ((AwayConnectionListener) rowObj).onModelChanged();
      } else {
        refreshRows(spec, TreeRowList.childRowsOf(rowObj));
      }
      // When flags() returns null, only the first row at each level is handled before the loop
      // stops.
      if (flags == null) {
        break;
      }
    }
  }
}
