package feature.fx.gui;

import jtable.basic.TableView;

import trader.common.quote.QuotePanel;

/** The quote rows of an FX trader window, under its cell grid. */
public class FxQuotePanel
  extends QuotePanel
{
  /** The table showing the rows; hotkeys are bound to it and its edits end before an apply. */
  public TableView<?> getQuoteTable()
  {
    return (TableView<?>) getMainComponent();
  }
}
