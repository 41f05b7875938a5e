package feature.fx;

import jclient.Contract2;

import jtable.row.TableRow;

import jutils.Utils;

import trader.common.data.DataCallback;

/**
 * Callback for one table row. A data change runs a CurrencyCellTask through the contract, while a
 * currency change is only logged.
 */
class FxDataHandler
  implements DataCallback
{
  final FxRefreshable refreshable;
  final TableRow row;
  final CellLoader loader;
  
  FxDataHandler(CellLoader paramCellLoader, FxRefreshable paramFxRefreshable, TableRow paramTableRow)
  {
    this.loader = paramCellLoader;
    this.refreshable = paramFxRefreshable;
    this.row = paramTableRow;
  }
  
  @Override
  public void onDataChanged(Contract2 paramContract2)
  {
    paramContract2.post(new CurrencyCellTask(this, paramContract2));
  }
  
  @Override
  public void onCurrencyChanged(String paramString)
  {
    Utils.log(paramString);
  }
}
