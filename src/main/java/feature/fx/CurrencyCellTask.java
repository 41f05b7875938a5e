package feature.fx;

import feature.fx.cell.AwayConnectionListener;

import jclient.Contract2;

/**
 * Run once the contract requested for a row has its data: builds the row's currency cell from the
 * contract, inverted as the loader says, and hands it to the handler's refreshable (as a cell
 * loaded from a cached entry is).
 */
class CurrencyCellTask implements Runnable {
  final FxDataHandler handler;
  final Contract2 contract;

  CurrencyCellTask(FxDataHandler handler, Contract2 contract) {
    this.handler = handler;
    this.contract = contract;
  }

  @Override
  public void run() {
    handler.refreshable.setCell(AwayConnectionListener.create(contract, CellLoader.isInverted(handler.loader), handler.row));
  }
}
