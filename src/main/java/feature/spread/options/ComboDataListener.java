/*
 * Receives the asynchronous result of one combo request started by ComboRunner and passes it to
 * strategy building. Both data and error signal the runner's completion object, so the waiting
 * side is released either way.
 */
package feature.spread.options;

import feature.spread.SpreadContext;
import feature.spread.chain.ChainList;
import feature.spread.strategy.StrategyBuilder;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.DataCallback;

class ComboDataListener implements DataCallback {
  @Override
  public void onData(Contract2 p_contract) {
    // A closed workflow skips both building and done(), so completion is not signalled on this
    // path.
    if(spread.getWorkflow().isClosed()) {
      return;
    }
    StrategyBuilder.build(spread, chain, index, p_contract, ComboRunner.getCompletion(parent).getTarget());
    ComboRunner.getCompletion(parent).done();
  }

  @Override
  public void onError(String p_err) {
    StringUtils.logError(p_err);
    ComboRunner.getCompletion(parent).done();
  }

  final SpreadContext spread;
  final ChainList chain;
  final int index;
  final ComboRunner parent;
  
  ComboDataListener(ComboRunner p_crd, SpreadContext p_zk, ChainList p_shitterList, int p_ptrByCombo) {
    parent = p_crd;
    spread = p_zk;
    chain = p_shitterList;
    index = p_ptrByCombo;
  }
}
