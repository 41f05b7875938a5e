/*
 * Builds the tree node for one cache session. The label is the session's text. Up to two group
 * nodes hang below it: "waiting", with one leaf per waiting request, and "served", with one leaf
 * per served symbol. It records how many levels it spans so that CacheNode and SessionsRoot can
 * size the tree. The shared guard from SessionsRoot decides which of these groups are built and
 * how far their lists are walked.
 */
package feature.diagnostics.hmdssessions;

import feature.diagnostics.DiagnosticLeafNode;
import feature.diagnostics.DiagnosticNode2;

import solleza.cache.CacheRequest;
import solleza.cache.CacheSession;

import javax.swing.tree.TreeNode;

/**
 * The children are group nodes, and the leaves carry request or symbol text; getDepth reports the
 * number of levels fixed by the constructor.
 */
class CacheEntryNode
    extends DiagnosticNode2<DiagnosticNode2<DiagnosticLeafNode>>
{
    /**
     * @param _parent Parent node.
     * @param _session Cache session.
     */
    CacheEntryNode(
        TreeNode _parent,
        CacheSession _session)
    {
        super(_parent);

        // The label is captured once, so later changes to the session show only after the node is
        // rebuilt.
        label = _session.toString();

        // Compute depth in the blocks below.
        int _deepest = 1;

        // SessionsRoot's static initializer sets this guard, so it is non-null unless
        // setGuard(null) has been called.
        int[] guard = SessionsRoot.getGuard();

        GroupNode aggregation1;
        GroupNode aggregation2;
        // empty first tests the waiting list; the guarded block then reuses it for the served
        // list.
        boolean empty = _session.getWaiting().isEmpty();
        if(guard != null)
        {
            if(! empty)
            {
                aggregation1 = new GroupNode(this, "waiting");
                for(CacheRequest cacheRequest: _session.getWaiting())
                {
                    aggregation1.add
                        (new DiagnosticLeafNode
                         (this,
                          cacheRequest.toString()));
                }

                add(aggregation1);
                // A waiting group gives depth 3: this node, the group and its leaves.
                _deepest = 3;
            }

            empty = _session.getServed().isEmpty();
        }

        if(! empty)
        {
            aggregation2 = new GroupNode(this, "served");
            // complete stays true only when the loop ends without a break; a null guard breaks
            // after the first symbol, and the group is then left unattached.
            boolean complete = true;
            for(String symbol: _session.getServed())
            {
                aggregation2.add
                    (new DiagnosticLeafNode(this, symbol));
                if(guard == null)
                {
                    complete = false;
                    break;
                }
            }

            if(complete)
            {
                add(aggregation2);
            }
            // Depth becomes 3 whenever this branch runs, whether or not the served group was
            // attached.
            _deepest = 3;
        }

        depth = _deepest;
    }

    /**
     * @return Tree depth under this node.
     */
    int getDepth()
    {
        return(depth);
    }

    //
    // DiagnosticNode overrides
    //

    @Override
    public String toString()
    {
        return(label);
    }

    private final String label;
    private final int depth;
}
