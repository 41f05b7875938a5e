package jtable.overline;

import javax.swing.table.TableColumnModel;

import jtable.basic.IColumn;
import jtable.basic.TableGrid;
import jtable.basic.TablePane;
import jtable.jtsrow.BaseRow;

/**
 * Makes and keeps the overlines of one data type for the rows of tables: one overline per row
 * that needs it, drawn in a layer over the table.
 */
public interface IOverlineProvider<R extends BaseRow>
{
  OverlineDataType getDataType();

  /** The row's overline when it has one; null otherwise. */
  Overline findOverline(TableGrid<R> table, R row);

  /** The row's overline, made when the row needs one and has none yet; null for rows without. */
  Overline getOrCreateOverline(TableGrid<R> table, R row);

  /** The listener that keeps the overlines of the table's rows up to date. */
  OverlineRowListener<R> createRowListener(TablePane<R> table);

  /** The layer the overlines are drawn in over the table. */
  OverlineLayer createOverlayLayer(TablePane view, TableGrid<R> table, TableColumnModel columns);

  /** True when the overline may still be shown. */
  boolean isValid(Overline overline);

  /** Drops and destroys the row's overline. */
  void removeOverlay(R row);

  /** Drops all overlines. */
  void clearOverlays();

  /** Frees what the overline holds. */
  void destroyOverlay(Overline overline);

  /** The title the column shows while its overline is drawn. */
  String getColumnTitle(IColumn column);
}
