package ia.altatec;

import belvalio.chart.ContractChartContent;

import jclient.Contract2;

/**
 * Opens the chart of a contract once its load has finished, in the window and selection the load
 * was started for.
 */
class IvLoadTask implements Runnable {
  final IvLoadListener owner;
  final Contract2 contract;

  IvLoadTask(IvLoadListener owner, Contract2 contract) {
    this.owner = owner;
    this.contract = contract;
  }

  @Override
  public void run() {
    AltaTecWindow.openChartWindow(owner.win, new ContractChartContent(contract), owner.selection);
  }
}
