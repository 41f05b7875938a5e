/*
 * Leaf that shows a contract's name with its quote at construction time. QuoteNodes order
 * themselves by that full text.
 */
package feature.diagnostics.marketdata;

import feature.diagnostics.DiagnosticNode;

import jclient.Contract2;
import jclient.record.DelayedQuote;
import jclient.record.Quote;

public class QuoteNode
    extends DiagnosticNode
    implements Comparable<QuoteNode>
{
    private final String label;
    private final Quote value;

    public QuoteNode(
        SortedDataMapNode _owner, Contract2 _contract)
    {
        super(_owner);
        Quote quote = _contract.getMarketData().getQuote();

        // Example: a contract named X gives the label "X: ", and the quote's text follows it.
        label =  _contract.getName() + ": ";
        // With the guard set, only a DelayedQuote is replaced by its inner quote.
        if((SortedDataMapNode.getGuard() == null)
           || (quote instanceof DelayedQuote))
        {
            quote = ((DelayedQuote)quote).getInner();
        }

        // The quote is captured once, so the text stays fixed until the node is rebuilt.
        value = quote;
    }

    //
    // DiagnosticNode overrides.
    //

    @Override
    public String toString()
    {
        return(label + value);
    }

    /**
     * Orders nodes by their text, so the list reads alphabetically by contract name.
     */
    @Override
    public int compareTo(
        QuoteNode _other)
    {
        return(toString().compareTo(_other.toString()));
    }
}
