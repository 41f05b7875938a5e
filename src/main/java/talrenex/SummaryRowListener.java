/*
 * Relays contract data updates for one summary row to its ComboPositionRow. Received data updates
 * the owner's contract and then requests a refresh of the row. A failure first schedules a refresh
 * on the owner and then requests the row refresh.
 */
package talrenex;

import jclient.Contract2;

import trader.common.data.ContractDataListener;

/**
 * Listener for position data updates to a summary row.
 */
class SummaryRowListener
implements ContractDataListener {
  final DataRow summaryRow;
  final ComboPositionRow owner;

  SummaryRowListener(ComboPositionRow comboPositionRow, DataRow dataRow) {
    this.owner = comboPositionRow;
    this.summaryRow = dataRow;
  }

  @Override
  public void dataReceived(Contract2 contract2) {
    this.owner.updateContract(contract2);
    this.owner.triggerRefreshIfNeeded(this.summaryRow);
  }

  @Override
  public void dataFailed(String message) {
    ComboPositionRow.scheduleRefresh(this.owner);
    this.owner.triggerRefreshIfNeeded(this.summaryRow);
  }
}
