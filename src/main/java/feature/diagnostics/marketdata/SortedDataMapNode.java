/*
 * Node listing one QuoteNode for each TOP contract in the registry whose quote is not Quote.NONE,
 * sorted by the node text. It also owns the static StringUtils array guard that every node of this
 * package reads.
 */
package feature.diagnostics.marketdata;

import app.marketdata.MarketDataType;

import feature.diagnostics.DiagnosticNode2;

import java.util.Collections;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.Quote;

import jutils.StringUtils;

public class SortedDataMapNode
    extends DiagnosticNode2<QuoteNode>
{
    SortedDataMapNode()
    {
        super(null);
    }

    void reload()
    {
        // Clearing first stops reloads from duplicating quotes.
        super.children.clear();
        StringUtils[] guard = getGuard();
        QuoteNode quoteNode;
        Quote quote;
        for(Contract2 contract: ClientContext.getInstance().getContractRegistry().getContracts(MarketDataType.TOP))
        {
            // A null guard returns before adding or sorting anything, so the node is left empty.
            if(guard == null){ return; }

            quote = contract.getMarketData().getQuote();
            // Contracts without a quote are skipped.
            if(quote != Quote.NONE)
            {
                quoteNode = new QuoteNode(this, contract);
                children.add(quoteNode);
            }
        }

        // The sort uses QuoteNode.compareTo, which is alphabetical by the "name: quote" text.
        Collections.sort(children);
    }

    //
    // DiagnosticNode overrides.
    //

    @Override
    public String toString()
    {
        return("Sorting data map");
    }

    // Guard array checked by the nodes of this package.
    private static StringUtils[] guard;

    static
    {
        // The field starts null at class load, so this installs a two-slot array; the guard stays
        // non-null until setGuard(null) is called.
        if(getGuard() == null)
        {
            setGuard(new StringUtils[2]);
        }
    }

    /**
     * Replaces the guard for every node in this package.
     */
    public static void setGuard(StringUtils[] guard)
    {
        SortedDataMapNode.guard = guard;
    }

    public static StringUtils[] getGuard()
    {
        return SortedDataMapNode.guard;
    }
}
