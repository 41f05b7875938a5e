/*
 * Sort action for a column menu item. It may first try switching the page's view for the sort key;
 * otherwise it checks that the table's sort strategy supports the requested primary and secondary
 * types, closes any open cell editor, and runs SortRunner with the menu item's column as
 * comparator factory.
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

class SortByListener implements ActionListener {
  SortByListener(SortMenuItem menuItem, jcolumn.sort.SortKey sortKey) {
    this.menuItem = menuItem;
    this.sortKey = sortKey;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    StringUtils[] flags = LicenseGate.flags();
    if (flags != null) {
      if (SortMenuItem.tableOf(menuItem) == null) {
        return;
      }

      // Only items disabled by default on a SortablePage try a view switch; a successful switch is
      // logged and takes the place of sorting.
      if (menuItem.isDisabledByDefault() &&
          SortMenuItem.tableOf(menuItem).page() instanceof jcolumn.sort.SortablePage
           &&
           ((jcolumn.sort.SortablePage)SortMenuItem.tableOf(
          menuItem).page()).switchView(sortKey,
                                       menuItem.getPriority(),
          SortMenuItem.primaryTypeOf(menuItem))
          ) {
        SortMenuItem.getLogger().trace(
            "SortByMenuItem-actionPerformed: switched view to {}", sortKey);

        return;
      }
    }

    jcolumn.sort.PageSorter sorter = SortMenuItem.tableOf(menuItem).
        pageSorter();
    boolean supportedByTable =
        sorter.getStrategy() instanceof jcolumn.sort.SortSupport;
    if (flags != null) {
      // A strategy that does not implement SortSupport is treated as supporting every request; one
      // that does is asked about the types, the sort context and the column.
      supportedByTable = !supportedByTable ||
          (((jcolumn.sort.SortSupport)sorter.getStrategy()).supports(
          SortMenuItem.primaryTypeOf(menuItem),
          SortMenuItem.secondaryTypeOf(menuItem),
          SortMenuItem.tableOf(menuItem).page().getSortContext(),
          menuItem.getColumn()));
    }

    if (!supportedByTable) {
      return;
    }

    if (flags != null) {
      if (SortMenuItem.secondaryTypeOf(menuItem) == null) {
        return;
      }
    }

    boolean stopEditing = SortMenuItem.secondaryTypeOf(menuItem).thisGroup();
    if (flags != null) {
      // Only secondary types covering this group or all groups continue; an open editor is then
      // stopped so editing ends before rows move.
      if (!stopEditing &&
          !SortMenuItem.secondaryTypeOf(menuItem).allGroup()) {
        return;
      }
      stopEditing = SortMenuItem.tableOf(menuItem).isEditing();
    }
    if (stopEditing) {
      SortMenuItem.tableOf(menuItem).getCellEditor().stopCellEditing();
    }

    jcolumn.sort.ComparatorFactory sorterTool = (jcolumn.sort.ComparatorFactory)menuItem.
        getColumn();
    boolean ascending = SortMenuItem.primaryTypeOf(menuItem).ascending();
    if (flags != null) {
      // With the gate array present, the direction passed to the sort is the opposite of the
      // primary type's ascending flag.
      ascending = !ascending;
    }
    jcolumn.sort.SortRunner.sort(sorterTool, SortMenuItem.tableOf(menuItem), false,
               ascending,
               false,
               SortMenuItem.primaryTypeOf(menuItem).continuous(),
               SortMenuItem.primaryTypeOf(menuItem).absolute(),
               SortMenuItem.sorterOf(menuItem));
  }

  final jcolumn.sort.SortKey sortKey;
  final SortMenuItem menuItem;

}
