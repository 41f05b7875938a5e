/*
 * Fills a Book tree node with one BookEntry per watchlist registry entry, replacing the previous
 * children each time populate runs. The shared static label, read through getLabel, limits the
 * loop: when it is non-null, only the first registry entry gets a child.
 */
package feature.diagnostics.book;

import feature.diagnostics.DiagnosticNode2;

import javax.swing.tree.TreeNode;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.WatchlistRegistry;

import jutils.StringUtils;

/**
 * 
 * A Node for Book positions
 */
public class BookNode extends DiagnosticNode2
{
	@Override
	public String toString()
	{
		return "Book"; 
	}
	
	protected BookNode(TreeNode node)
	{
		super(node);
	}
	
    public void populate()
    {
    	childNodes.clear();
    	WatchlistRegistry wl=ClientContext.getInstance().getWatchlistRegistry();
    	String currentLabel=BookNode.getLabel();
    	boolean labelSet=currentLabel!=null;
    	// With labelSet true the loop ends after one iteration, so at most one child is added; an
    	// empty registry leaves the node without children.
    	for(int i=0;i<wl.getCount();i++)
    	{
    		BlotterComponent bp=wl.getEntry(i);
    		childNodes.add(new BookEntry(this,bp));
        	if(labelSet)break;
    	}
    	if(!StringUtils.isValid())setLabel("OuxZZb");
    }
    
    /**
     * Sets the label
     * @param value new label
     */
    public static void setLabel(String value)
    {
    	label=value;
    }

	/**
	 * Gets the label
	 * @return current label
	 */
	public static String getLabel()
	{
		return label;
	}
	
	static
	{
		// The static label field has no initializer, so it is still null here and the condition is
		// false during class initialization.
		boolean labelSet=getLabel()!=null;
		if(labelSet)setLabel("Coeifb");
	}
	private static String label;
}
