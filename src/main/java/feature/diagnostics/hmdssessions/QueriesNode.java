/*
 * Lists the HMDS queries of the current connection's service as leaves under one node. Each leaf's
 * text is the service name, then " - ", then the query key. With a null guard only the first entry
 * is listed.
 */
package feature.diagnostics.hmdssessions;

import feature.diagnostics.DiagnosticLeafNode;
import feature.diagnostics.DiagnosticNode2;

import java.util.Map;

import javax.swing.tree.TreeNode;

import jclient.ClientContext;

import jconnection.service.ServiceName;

class QueriesNode
    extends DiagnosticNode2<DiagnosticLeafNode>
{
    protected QueriesNode(
        TreeNode _parent)
    {
        super(_parent);
        int[] guard = SessionsRoot.getGuard();

        DiagnosticLeafNode node;
        ClientContext context;
        {
            context = ClientContext.getInstance();
            // The leaves follow the iteration order of the queries map.
            for(Map.Entry<String, ServiceName> entry: context.getConnection().getService().getQueries().entrySet())
            {
                // Example: key q1 mapped to a service named S gives "S - q1".
                node = new DiagnosticLeafNode
                    (this,
                     (entry.getValue().getName() + " - " + entry.getKey()));
                add(node);
                if(guard == null){ break; }
            }
        }
    }

    //
    // DiagnosticNode overrides.
    //

    /**
     * @return String representation of the node (tree label).
     */
    @Override
    public String toString()
    {
        return("HMDS queries");
    }
}
