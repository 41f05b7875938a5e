package feature.fx;

import jcolumn.Columns;

/** The columns of an FX trader window's quote rows, taken from the FX settings when the window opens. */
class SeriesEntry
{
  private final Columns columns;

  SeriesEntry()
  {
    this.columns = FxManager.getConfig().getColumns();
  }

  Columns getColumns()
  {
    return this.columns;
  }
}
