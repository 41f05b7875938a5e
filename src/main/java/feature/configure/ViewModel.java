package feature.configure;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * The view a settings node shows below the settings tree, e.g. its row of actions. It follows
 * the node selected in the tree.
 */
public interface ViewModel {

    /** The node now selected in the tree. */
    void updateSelection(ConfigurationNode node, JTree tree, DefaultTreeModel model);
}
