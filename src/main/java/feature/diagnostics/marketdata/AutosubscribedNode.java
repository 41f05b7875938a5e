/*
 * Node listing the autosubscribed symbol names from the market data settings, with one SymbolNode
 * per name and a title that shows their count.
 */
package feature.diagnostics.marketdata;

import feature.diagnostics.DiagnosticNode2;

import jclient.ClientContext;

import jutils.StringUtils;

public class AutosubscribedNode
    extends DiagnosticNode2
{
    AutosubscribedNode()
    {
        super(null);
    }

    void reload()
    {
        StringUtils[] guard = SortedDataMapNode.getGuard();
        super.children.clear();
        String[] values = ClientContext.getInstance().getSettings().getMarketData().getAutosubscribed().getNames();
        for(String symbol: values)
        {
            children.add(new SymbolNode(this, symbol));
            // A null guard returns after the first symbol and leaves the title unchanged.
            if(guard == null){ return; }
        }

        // Example: three names give "Autosubscribed (3)". The title is null until a reload reaches
        // this line.
        title = "Autosubscribed (" + children.size() + ")";
    }

    //
    // DiagnosticNode overrides.
    //

    @Override
    public String toString()
    {
        return(title);
    }

    //
    // Fields
    //

    private String title;
}
