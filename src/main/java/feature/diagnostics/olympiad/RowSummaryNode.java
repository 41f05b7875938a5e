/*
 * Builds a one-line summary of a contract: its top-of-book ask and bid from the market data
 * snapshot, plus the two farm entries of the snapshot's spec, all formatted with the contract's
 * market rules. The text is fixed at construction, so toString shows the state at that moment.
 */
package feature.diagnostics.olympiad;

import feature.diagnostics.DiagnosticNode;

import javax.swing.tree.TreeNode;

import jclient.Contract2;
import jclient.record.ContractSpec;
import jclient.record.TickSnapshot;

import talnozo.MarketRules;

import jutils.StringUtils;
import jutils.Quantity;

/**
 * Node displays one ROW quote together with its farm quote
 */
public class RowSummaryNode extends DiagnosticNode {
  private final String description;

  public RowSummaryNode( TreeNode parent, Contract2 contract) {
    super(parent);

    boolean flag = ContractsNode.getFlag();
    TickSnapshot quote = contract.getMarketData().getSnapshot();
    ContractSpec cs = quote.getSpec();

    MarketRules rules = contract.getRules();
    // A blank farm code shows "?"; the farm is named by its code.
    String farmName = !StringUtils.isNotBlank( cs.getFarmCode() )  ? "?" : cs.getFarmCode();

    Quantity size = cs.getFarmSize();
    String farmSize;
    // With the shared flag false, a missing farm size shows "?"; with it true, the size is passed
    // to formatQuantity as it is.
    if ( !flag) {
      farmSize = size == null ? "?" : rules.formatQuantity( cs.getFarmSize());
    } else {
      farmSize = rules.formatQuantity( size);
    }

    // A blank second farm code shows "?".
    String farmName2 = StringUtils.isNotBlank( cs.getFarmCode2() )  ? cs.getFarmCode2() : "?";

    Quantity size2 = cs.getFarmSize2();
    String farmSize2;
    if ( !flag) {
      farmSize2 = size2 == null ? "?" : rules.formatQuantity( cs.getFarmSize2());
    } else {
      farmSize2 = rules.formatQuantity( size2);
    }

    String bidPrice = rules.format( quote.getBid(), contract);
    String bidSize = StringUtils.nullToEmpty( quote.getBidSizeText() ).trim();
    String askPrice = rules.format( quote.getAsk(), contract);
    String askSize = StringUtils.nullToEmpty( quote.getAskSizeText() ).trim();
    description = "ROW " + contract.getId() + ": " + askSize + "@" + askPrice + " x " + bidSize + "@" + bidPrice + "   -   " +
                  "FARM: " + farmSize + "@" + farmName + " x " + farmSize2 + "@" + farmName2;

    // Only with the shared flag true does this set the enabled state of StringUtils from isReady.
    if ( flag)
      StringUtils.setEnabled( StringUtils.isReady());
  }

  @Override
  public String toString() {
    return description;
  }
}
