/*
 * Runnable that loads the combo manager for a contract, then refreshes the leg table. When the
 * context guard is null, it also reselects the header action if the settings store is enabled, and
 * clears the combo.
 */
package trader.option.combo;

import jclient.Contract2;

class ComboLoadTask implements Runnable {
  final OptionComboPanel combo;
  final Contract2 client;

  ComboLoadTask(OptionComboPanel fields, Contract2 client) {
    combo = fields;
    this.client = client;
  }

  @Override
  public void run() {
    // The load call gets an empty callback array, so there is nothing to run on completion.
    OptionComboPanel.managerOf(combo).load(client, new Runnable[0]);
    var flowGuard = ComboContext.guard();
    OptionComboPanel.tablePanelOf(combo).refresh();
    if (flowGuard == null) {
      if (OptionComboPanel.getSettingsStatic().getSettingsStore().isEnabled()) {
        OptionComboPanel.headerPanelOf(combo).getAction().select(client);
      }
      combo.clearCombo();
    }
  }
}
