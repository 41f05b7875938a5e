package feature.inline;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The destinations an inline panel offers, as a tree, with the one the user selected. Once the
 * state is ready the selected destination goes to the handler (see {@link OrderAction}).
 */
class DestinationTreeModel extends DefaultTreeModel {

    /** Takes the destination the user picked. */
    interface Handler {
        void handle(Object destination);
    }

    /** Whether the destinations are loaded and may be picked. */
    interface State {
        boolean isReady();
    }

    private final State state;
    private final Handler handler;
    private TreePath selection;

    DestinationTreeModel(DefaultMutableTreeNode root, State state, Handler handler) {
        super(root);
        this.state = state;
        this.handler = handler;
    }

    /** The selection is handed on only while the state is ready. */
    State getState() {
        return state;
    }

    Handler getHandler() {
        return handler;
    }

    void setSelectionPath(TreePath path) {
        selection = path;
    }

    /** The user object of the selected node, or null where nothing is selected. */
    static Object getSelectedValue(DestinationTreeModel model) {
        if (model.selection == null) {
            return null;
        }
        Object node = model.selection.getLastPathComponent();
        return node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : node;
    }
}
