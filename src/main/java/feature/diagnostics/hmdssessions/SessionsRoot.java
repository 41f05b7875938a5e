/*
 * Root of the HMDS sessions tree. computeDepth rebuilds its children on each call: first a
 * SessionNode per session name, then the QueriesNode and CacheNode, each added only if it has
 * children. It returns the number of levels below the root. The static int array guard is read by
 * every node in this package and decides whether lists are walked in full.
 */
package feature.diagnostics.hmdssessions;

import feature.diagnostics.DiagnosticNode2;

import java.util.Set;

import javax.swing.tree.TreeNode;

import jclient.ClientContext;

public class SessionsRoot
    extends DiagnosticNode2<TreeNode>
{
    public SessionsRoot(
        TreeNode _parent)
    {
        super(_parent);
    }

    /**
     * @return Tree depth.
     */
    public int computeDepth()
    {
        int ret = 0;
        // Clearing first stops repeated refreshes from stacking duplicate children.
        children.clear();
        int[] guard = getGuard();
        SessionNode sessionNode;
        QueriesNode queriesNode;
        {
            Set<String> names = ClientContext.getInstance().getHmdsSessions().getSessionNames();

            // With a set guard, sessions are listed only when the name set is non-null and
            // non-empty.
            if((guard == null)
               || ((names != null)
                   && ! names.isEmpty()))
            {
                boolean complete = true;
                for(String name: names)
                {
                    sessionNode = new SessionNode(this, name);
                    add(sessionNode);
                    if(guard == null)
                    {
                        complete = false;
                        break;
                    }
                }

                // complete is false only after a null guard broke the loop; otherwise listed
                // sessions add one level.
                if(complete)
                {
                    ret = Math.max(ret, 1);
                }
            }
        }

        queriesNode = new QueriesNode(this);

        int count = queriesNode.getChildCount();
        if((guard != null)
           && (count > 0))
        {
            add(queriesNode);
            // The queries node adds two levels: the node itself and its leaves.
            ret = Math.max(ret, 2);
        }

        CacheNode cacheNode = new CacheNode(this);

        int cacheCount = cacheNode.getChildCount();
        // With a null guard, the method returns the cache's child count in place of a depth and
        // leaves the cache node unattached.
        if(guard == null)
        {
            return(cacheCount);
        }

        if(cacheCount > 0)
        {
            add(cacheNode);
            // Example: an entry with a waiting group has depth 3, so CacheNode reports 4 and ret
            // becomes 4.
            ret = Math.max(ret, cacheNode.getDepth());
        }

        return(ret);
    }

    /**
     * @return String representation of the node.
     */
    @Override
    public String toString()
    {
        return("HMDS sessions");
    }

    // Guard array checked by the nodes of this package.
    private static int[] guard;

    static
    {
        // The field starts null at class load, so this installs a one-slot array.
        if(getGuard() == null)
        {
            setGuard(new int[1]);
        }
    }

    /**
     * Replaces the guard shared by every node of this package.
     */
    public static void setGuard(int[] guard)
    {
        SessionsRoot.guard = guard;
    }

    public static int[] getGuard()
    {
        return SessionsRoot.guard;
    }
}
