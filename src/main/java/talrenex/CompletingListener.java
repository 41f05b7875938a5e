/*
 * Receives the trading-hours answer for one contract and adds the contract's id to a shared set
 * when the contract trades in those hours. It completes the given future either way.
 */
package talrenex;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import feature.combo.RequestCallback;
import feature.combo.TradingHours;
import jclient.Contract2;

class CompletingListener implements RequestCallback {

  CompletingListener(AccountTradingSummary owner, Contract2 contract,
      Set collected, CompletableFuture future) {
    this.owner = owner;
    this.contract = contract;
    this.collected = collected;
    this.future = future;
  }

  @Override
  public void onResult(TradingHours z) {
    boolean isTrading = contract.isTrading(z);
    if (isTrading) {
      collected.add(contract.getId());
    }
    future.complete(null);
  }

  @Override
  public void onFailure() {
    future.complete(null);
  }

  final Contract2 contract;
  final Set collected;
  final CompletableFuture future;
  final AccountTradingSummary owner;
}
