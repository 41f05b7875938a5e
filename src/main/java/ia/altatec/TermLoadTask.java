package ia.altatec;

import jclient.Contract2;

/**
 * Opens the option model window a DataLoadListener asked for, once its contract has loaded.
 */
class TermLoadTask implements Runnable {
  final DataLoadListener listener;
  final Contract2 contract;

  TermLoadTask(DataLoadListener listener, Contract2 contract) {
    this.listener = listener;
    this.contract = contract;
  }

  @Override
  public void run() {
    // The loaded contract replaces the one the request started from.
    listener.windowType.openWindow(contract != null ? contract : listener.contract, listener.selection);
  }
}
