/*
 * Describes an option chain tab's content. open hands the content to the session's option chain
 * frame only in primary chain-trading mode, and only when at least one underlying pair with a
 * positive contract id is present or null contracts are allowed. Otherwise it marks the content
 * closed. getUnderlyingPairs does the contract-id filtering that open relies on, and copy always
 * goes through the typed copy.
 */
package feature.optionchain;

import java.util.Collection;
import java.util.Iterator;

import jfix.ConidExchangePair;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;
import belvalio.OptionTraderContent;
import belvalio.UnderlyingPairs;

import jutils.StringUtils;

import trader.tab.Tab;
import trader.tab.ActivatableContainer;

public class OptionChainContent extends OptionTraderContent {
  /**
   * When true, open proceeds even if no usable underlying pair is present.
   */
  private boolean m_nullContractOkay;

  public void setNullContractOkay(boolean okay) {
    m_nullContractOkay = okay;
  }

  public OptionChainContent asOptionChainContent() {
    // The cast holds only if the base copy produces an instance of this runtime class.
    return (OptionChainContent)super.copy();
  }

  @Override
  public ContentCopySettings getCopySettings() {
    return ContentCopySettings.create(session().getFrameManager().getOptionChainFrame(), true);
  }

  @Override
  public void setTab(Tab tab) {
  }

  @Override
  public void open(int showSettings, ActivatableContainer tab) {
    boolean standalone = ChainTradingMode.isPrimary();
    if (standalone) {
      // Inside this branch standalone is true, so the test reduces to "null contracts not allowed
      // and no filtered pairs". Content whose pairs all have a contract id of 0 or less counts as
      // empty, because the filter returns null for it.
      if (!m_nullContractOkay && (!standalone || StringUtils.isEmpty((Collection) getUnderlyingPairs()))) {
        setClosed(true);
        return;
      }
      session().getFrameManager().getOptionChainFrame().open(tab, this);
    }
    if (standalone) {
      return;
    }
    // Outside primary mode the content is never opened and is just marked closed.
    setClosed(true);
  }

  // Drops pairs without a contract id; null when none of them has one.
  @Override
  public UnderlyingPairs getUnderlyingPairs() {
    UnderlyingPairs underlying = super.getUnderlyingPairs();
    boolean isJclick = ChainTradingMode.isPrimary();
    UnderlyingPairs filtered = underlying;
    // Outside primary mode the base pairs are returned unfiltered.
    if (isJclick) {
      if (underlying != null && !underlying.isEmpty()) {
        // Example: conids 10, 0 and 25 give count 2, which is below 3, so a new list holding 10
        // and 25 is built. If every conid is positive, the original instance is returned
        // unchanged; if all are 0 or less, the result is null.
        int count = underlying.size();
        for (ConidExchangePair pair: underlying) {
          int conid = pair.getConid();
          if (conid <= 0) {
            count--;
          }
        }
        if (count == 0) {
          filtered = null;
        } else if (count < underlying.size()) {
          filtered = new UnderlyingPairs();
          Iterator<ConidExchangePair> iterator = underlying.iterator();
          while (iterator.hasNext()) {
            ConidExchangePair pair = iterator.next();
            int conid = pair.getConid();
            if (conid > 0) {
              filtered.add(pair);
            }
          }
        }
      }
    }
    return filtered;
  }

  @Override
  public AbstractContent copy() {
    return asOptionChainContent();
  }

    /** Names the content, as the tab it is built for calls it. */
    public void setContentName(String name) {
        setName(name);
    }
}
