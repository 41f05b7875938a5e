/*
 * Runnable that forwards a change notification to the combo's table panel through onECChanged.
 */
package trader.option.combo;

class ECChangeTask implements Runnable {
  final OptionComboPanel combo;

  ECChangeTask(OptionComboPanel fields) {
    combo = fields;
  }

  @Override
  public void run() {
    OptionComboPanel.tablePanelOf(combo).onECChanged();
  }
}
