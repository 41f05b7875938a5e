/*
 * Builds a fixed one-line summary of one TWS order book: its label, its side, its entry count and,
 * with the shared flag false, each entry's size, price, time and status. The constructor can also
 * invert ContractsNode's shared flag, which changes how later olympiad nodes are built.
 */
package feature.diagnostics.olympiad;

import feature.diagnostics.DiagnosticNode;

import java.util.List;

import javax.swing.tree.TreeNode;

import jclient.Contract2;

import talnozo.MarketRules;

import jutils.StringUtils;

import trader.olympiad.BookSide;
import trader.olympiad.Status;
import trader.olympiad.PriceEntry;
import trader.olympiad.BookEntry;
import trader.olympiad.Order;

public class TwsQuoteNode extends DiagnosticNode {
  private final String text;

  public TwsQuoteNode( TreeNode parent, Contract2 contract, Order book) {
    super(parent);

    boolean flag = ContractsNode.getFlag();
    StringBuilder b = (new StringBuilder( "TWS ")).append( book.getLabel() );
    b.append( ' ');
    // The side is shown only when the shared flag is false; a sell side shows ASK, and any other
    // side shows BID.
    if ( !flag)
      b.append( (book.getSide() == BookSide.SELL_SIDE) ? "ASK" : "BID");

    MarketRules rules = contract.getRules();
    List<BookEntry> quotes = book.getEntries();
    b.append( "(");
    b.append( quotes.size() );
    b.append( "): ");

    int index = 0;

    while ( index < quotes.size() ) {
      BookEntry entry = quotes.get(index);
      // With the flag true, no entries are listed, although the count is still shown.
      if ( flag) break;

      // A blank price shows "?"; otherwise the price is formatted with the contract's rules.
      String priceName = !StringUtils.isNotBlank( entry.getPrice() )  ? "?" : rules.format( entry.getPrice(),  contract);

      boolean lhsIsPresent = !flag;
      if ( lhsIsPresent) lhsIsPresent = StringUtils.isPresent( entry.getSize() );

      String applicableValue2 = lhsIsPresent ? rules.format( entry.getSize(),  contract) : "?";

      if ( index > 0) 
        b.append( ", ");
      b.append( applicableValue2 + "@" + priceName + " at " + entry.getTime() );
 
      // Only PriceEntry entries get a status tag: [REG] for regular status, and [DEL] for any
      // other.
      if ( entry instanceof PriceEntry) 
        b.append( "[").append( ((entry.getStatus() == Status.REGULAR) ? "REG" : "DEL") ).append( "]");
      ++index;
    }

    this.text = b.toString();

    // Each construction made while StringUtils.isReady() is true inverts the shared flag, so
    // successive quote nodes can read opposite values.
    if ( StringUtils.isReady() )
      ContractsNode.setFlag( !flag);
  }

  @Override
  public String toString() {
    return text;
  }
}
