/*
 * Contract callback that writes into a shared atomic flag whether the contract it receives is an
 * index contract; it returns nothing, so the result is read from the flag.
 */
package solleza.settings;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.Contract2;

import belvalio.chart.ContractFunction;

final class FlagSettingCallback extends ContractFunction<Void> {
  final AtomicBoolean flag;

  FlagSettingCallback(AtomicBoolean flag) {
    this.flag = flag;
  }

  @Override
  public Void apply(Contract2 idxContract) {
    flag.set(cThreadLocal.isIndexContract(idxContract));
    return null;
  }
}
