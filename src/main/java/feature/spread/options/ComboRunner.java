/*
 * Holds a snapshot of row selections and replays it onto a combo context to fetch one combo's
 * data. run writes the saved values onto the items row by row, filters by index and rebuilds. It
 * then either requests the first combo through a ComboDataListener, which later calls done(), or
 * calls done() itself when nothing matched.
 */
package feature.spread.options;

import feature.spread.SpreadContext;
import feature.spread.chain.ChainList;

import jalrorio.ComboContext;
import jalrorio.OkAction;

import jutils.StringUtils;

public class ComboRunner {

  public ComboContext getChain() {
    return chain;
  }
  public Object getKey() {
    return this.key;
  }

  private final Object key;
  private final ComboFilter callback;
  private final Object[][] params;
  private ComboContext chain;
  private expirationKey completion;

  public ComboRunner(ComboContext chain, Object key, ComboFilter callback, Object[][] p_actualCellValues, expirationKey completion) {
    this.key = key;
    this.callback = callback;
    // Copies each row array, so later changes to the caller's arrays do not alter the replayed
    // selections. The copy is one level deep, so the element objects are shared.
    params = new Object[p_actualCellValues.length][];
    for(int j = 0; j < p_actualCellValues.length; j++) {
      params[j] = new Object[p_actualCellValues[j].length];
      System.arraycopy(p_actualCellValues[j], 0, params[j], 0, p_actualCellValues[j].length);
    }
    this.chain = chain;
    this.completion = completion;
  }
  
  public void run(SpreadContext p_zk, ChainList p_shitterList, int p_ptrByCombo, OkAction p_callback) {
    // With filtering disabled, nothing is requested and completion is not signalled.
    if(!p_zk.getSettings().isFilterEnabled()) {
      return;
    }
    // The item at index j receives params[j], so params needs at least as many rows as the chain
    // has items.
    for(int j = 0; j < chain.getItems().size(); j++) {
      ((jalrorio.OptionRow) chain.getItems().get(j)).setSelectedValues(params[j]);
    }
    callback.filterByIndex(p_ptrByCombo);
    chain.rebuild();
    
    if(chain.size() > 0) {
      chain.getCombo(0).request(new ComboDataListener(this, p_zk, p_shitterList, p_ptrByCombo), p_callback.getSession(), p_callback.getUser().getId());
      if(chain.size() > 1) {
        StringUtils.logError("filter returned multiple combos " + chain);          
      }
      return;
    }
    completion.done();
  }
  
  static expirationKey getCompletion(ComboRunner p_p) {
    return p_p.completion;
  }
  
}
