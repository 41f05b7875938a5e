/*
 * Passes contract data for one combo key back to its ComboPositionRow. A received contract is
 * stored on the row and then a refresh of the summary row is requested. A failed request only
 * requests that refresh, so the row is asked to refresh in both cases.
 */
package talrenex;

import jclient.Contract2;

import jalrorio.ConidExchangeComboKey;

import trader.common.data.DataCallback;

/**
 * Listener for data callbacks for a specific combo row in the order execution summary table.
 */
class ComboSummaryListener implements DataCallback {
  final DataRow summaryRow;
  final ConidExchangeComboKey comboKey;
  final ComboPositionRow owner;

  ComboSummaryListener(ComboPositionRow comboPositionRow, DataRow dataRow, ConidExchangeComboKey conidExchangeComboKey) {
    this.owner = comboPositionRow;
    this.summaryRow = dataRow;
    this.comboKey = conidExchangeComboKey;
  }

  @Override
  public void contractReceived(Contract2 contract2) {
    this.owner.updateContract(contract2);
    this.owner.triggerRefreshIfNeeded(this.summaryRow);
  }

  @Override
  public void requestFailed(String message) {
    this.owner.triggerRefreshIfNeeded(this.summaryRow);
  }

  @Override
  public String toString() {
    return String.format("Summary Row: combo=%s", this.comboKey);
  }
}
