package feature.diagnostics.hmdssessions;

import feature.diagnostics.DiagnosticNode2;

import solleza.cache.CacheRegistry;
import solleza.cache.CacheSession;

import javax.swing.tree.TreeNode;

/**
 * Lists one entry per cache session. Its depth is one more than the deepest entry, and at least 1.
 */
class CacheNode
    extends DiagnosticNode2<CacheEntryNode>
{
    /**
     * @param _parent Parent connector.
     */
    CacheNode(
        TreeNode _parent)
    {
        super(_parent);

        int[] guard = SessionsRoot.getGuard();

        // Computed in the loop below.
        int deepest = 1;

        CacheEntryNode entry;
        {
            for(CacheSession session: CacheRegistry.getInstance().getSessions())
            {
                entry = new CacheEntryNode(this, session);
                add(entry);

                // With no sessions the depth stays 1. Entries of depth 1 and 3 give 4.
                deepest = Math.max(deepest, (1 + entry.getDepth()));
                if(guard == null){ return; }
            }
        }

        depth = deepest;
    }

    /**
     * @return Tree depth.
     */
    int getDepth()
    {
        return(depth);
    }

    //
    // DiagnosticNode overrides
    //

    /**
     * @return String representation of the node (tree label).
     */
    @Override
    public String toString()
    {
        return("cache");
    }

    private int depth;
}
