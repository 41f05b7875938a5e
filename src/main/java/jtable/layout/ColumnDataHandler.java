package jtable.layout;

import jclient.ChildOrder;

import jcolumn.Layout;

/**
 * Keeps the data a table's special columns need (e.g. news subscriptions per row) in step with
 * the table: started when the table shows its layout, told of rows added and removed, reloaded
 * and refreshed when the layout changes.
 */
public interface ColumnDataHandler
{
  /** The client handle the data is subscribed through. */
  Object getRssHandle();

  void onRowRemoved(ChildOrder row);

  void onRowAdded(ChildOrder row);

  /** The table now shows the layout: subscribe what its columns need. */
  void start(Layout layout, LayoutTable table);

  /** The layout changed: drop what is no longer needed and subscribe what is. */
  void reload(Layout layout, LayoutTable table);

  /** Refreshes the data of all rows a little later, once changes have settled. */
  void scheduleRefresh(Layout layout, LayoutTable table);
}
