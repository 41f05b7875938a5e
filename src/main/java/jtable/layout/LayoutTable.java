/*
 * A Swing table for a LayoutTableView. Its column model is built from the view's column layout,
 * and its auto-resize mode comes from the view's resize strategy.
 */
package jtable.layout;

import jtable.basic.TableView;

/** Table showing a LayoutTableView. */
public class LayoutTable<R> extends TableView<R>
{
  private static final long serialVersionUID = 1L;

  public LayoutTable(LayoutTableView<R> model)
  {
    super(model, model.getColumnLayout().toColumnModel());
    // The view's constructor and setter replace a null strategy with DEFAULT.
    setAutoResizeMode(model.getResizeStrategy().getAutoResizeMode());
  }

  public LayoutTableView<R> layoutModel()
  {
    return (LayoutTableView<R>) getCellContext();
  }

  public LayoutTableView<R> dataTableModel()
  {
    return layoutModel();
  }

  public LayoutTableView<R> rowSource()
  {
    return layoutModel();
  }

  public LayoutTableView<R> getRowSource()
  {
    return layoutModel();
  }
}
