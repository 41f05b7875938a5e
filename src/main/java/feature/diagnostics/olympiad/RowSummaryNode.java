package feature.diagnostics.olympiad;

import feature.diagnostics.DiagnosticNode;

import javax.swing.tree.TreeNode;

import jclient.Contract2;
import jclient.record.ContractSpec;

import talnozo.MarketRules;

import jutils.StringUtils;
import jutils.Quantity;

/**
 * Node displays one ROW quote together with its farm quote
 */
public class RowSummaryNode extends DiagnosticNode {
  private final String description;

  /**
   * Builds the label once, as "ROW id: askSize@askPrice x bidSize@bidPrice - FARM: size@name x
   * size2@name2". Later quote changes are not reflected.
   */
  public RowSummaryNode( TreeNode parent, Contract2 contract) {
    super(parent);

    boolean flag = ContractsNode.getFlag();
    ContractSpec cs = contract.getSpecification().getSpec();

    MarketRules rules = contract.getRules();
    // A blank farm code shows "?" and the rules are not asked for a name.
    String farmName = !StringUtils.isNotBlank( cs.getFarmCode() )  ? "?" : rules.getName( 
                                                             cs.getFarmCode(),  contract);

    Quantity size = cs.getFarmSize();
    String farmSize;
    // While the shared flag is false, a null farm size shows "?". When the flag is true, the size
    // goes to format without that check.
    if ( !flag) {
      farmSize = size == null ? "?" : MarketRules.format( cs.getFarmSize(),  contract);
    } else {
      farmSize = MarketRules.format( size,  contract);
    }

    String farmName2 = StringUtils.isNotBlank( cs.getFarmCode2() )  ? rules.getName( 
                                                             cs.getFarmCode2(),  contract) : "?";

    Quantity size2 = cs.getFarmSize2();
    String farmSize2;
    if ( !flag) {
      farmSize2 = size2 == null ? "?" : MarketRules.format( cs.getFarmSize2(),  contract);
    } else {
      farmSize2 = MarketRules.format( size2,  contract);
    }

    String bidPrice = contract.getPrices().getBid();
    // A null bid or ask size becomes an empty, trimmed string, so the label never contains "null".
    String bidSize = StringUtils.nullToEmpty( contract.getSizes().getBid() ).trim();
    String askPrice = contract.getPrices().getAsk();
    String askSize = StringUtils.nullToEmpty( contract.getSizes().getAsk() ).trim();
    description = "ROW " + contract.getId() + ": " + askSize + "@" + askPrice + " x " + bidSize + "@" + bidPrice + "   -   " +
                  "FARM: " + farmSize + "@" + farmName + " x " + farmSize2 + "@" + farmName2;

    if ( flag)
      StringUtils.setEnabled( StringUtils.isReady());
  }

  @Override
  public String toString() {
    return description;
  }
}
