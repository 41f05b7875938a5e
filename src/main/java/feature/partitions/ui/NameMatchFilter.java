/*
 * Row predicate that selects the ModelGroupRow whose key equals one portfolio name;
 * PartitionUpdateListener passes it to findRow to find an existing group row.
 */
package feature.partitions.ui;

import jclient.OrderRow;

import jutils.StringUtils;

import trader.common.data.table.ContractKey;

class NameMatchFilter implements ContractKey {
  final String name;
  final PartitionUpdateListener owner;

  NameMatchFilter(PartitionUpdateListener owner, String name) {
    this.owner = owner;
    this.name = name;
  }

  @Override
  public boolean accept(jclient.TableRow target) {
    int[] flags = PartitionTableModel.flags();
    boolean matches = target instanceof ModelGroupRow;
    // When flags() returns null, every ModelGroupRow is accepted whatever its key.
    if (flags != null) {
      if (!matches) {
        return false;
      }
      matches = StringUtils.equalsSafe(((ModelGroupRow) target).getKey(), name);
    }
    return matches;
  }
}
