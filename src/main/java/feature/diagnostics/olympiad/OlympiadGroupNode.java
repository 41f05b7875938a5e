/*
 * Shows one contract group. With the shared flag false, the label is the group contract's symbol
 * and display name (or the group label when there is no contract) followed by the book state, and
 * the children are one row node per enabled contract plus, for an ExtendedQuote book, one quote
 * node per order book. With the shared flag true, the label is the group label with empty
 * parentheses and no children are added.
 */
package feature.diagnostics.olympiad;

import feature.diagnostics.DiagnosticNode;
import feature.diagnostics.DiagnosticNode2;

import java.util.List;

import javax.swing.tree.TreeNode;

import jclient.ContractUtils;
import jclient.Contract2;
import jclient.record.KeepAlivePreference;

import trader.olympiad.ExtendedQuote;
import trader.olympiad.Book;
import trader.olympiad.Order;

/** node to display contract group */
public class OlympiadGroupNode extends DiagnosticNode2<DiagnosticNode> {
  private final String label;

  protected OlympiadGroupNode( TreeNode parent, ContractUtils grp) {
    super(parent);

    boolean flag = ContractsNode.isUnset();
    Contract2 contract = null;

    StringBuilder sb = new StringBuilder(50);

    Contract2 contract2 = grp.getContract();
    if ( flag) {
      if (contract2 == null) {
        sb.append( grp.getLabel() );
      } else {
        sb.append( contract2.getSymbol() ).append( " ").append( contract2.getDisplayName(true) );
      }
    } else {
      sb.append( grp.getLabel() );
    }

    StringBuilder addr = sb;
    // With flag true and an enabled book this yields " (ENABLED)"; with flag false the " (" text
    // itself is appended again, giving " ()".
    String name = " (";
    if ( flag ) {
      addr.append( name);
      name = grp.getBook().isEnabled() ? "ENABLED" : "DISABLED";
    }
    addr.append( name).append( ")");

    label = sb.toString();

    int i = 0;
    List<Contract2> l = grp.getContracts();
    boolean isExtended;

    while ( i < l.size() ) {
      Contract2 contract3 = l.get(i);
      if ( !flag) break;

      // Only contracts whose AS_IS market data state is enabled get a row node.
      boolean lhsIsTrue = contract3.getMarketData().getState( KeepAlivePreference.AS_IS).isEnabled();

      if ( lhsIsTrue) {
        if (contract == null) {
          contract = contract3;  // first enabled contract is used for the TWS quotes
        }
        children.add( new RowSummaryNode( this, contract3) );
      }

      ++i;
    }

    // The quote nodes format prices with this contract's rules, so a group with no enabled
    // contract gets no quote nodes.
    if (contract != null) {
      Book book = grp.getBook();
      isExtended = flag ? book instanceof ExtendedQuote : false;

      if ( isExtended) {
        Book book2 = grp.getBook();

        // Adds one TwsQuoteNode per order book, in the map's value order.
        for ( Order bk : ((ExtendedQuote) book2).getBooks().values() ) { // tws bid and ask
          children.add( new TwsQuoteNode( this, contract, bk) );
          if ( !flag) return;
        }
      }
    }

    fireChildrenChanged();
  }

  @Override
  public String toString() {
    return label;
  }
}
