package feature.configure.panels.generic;

import javax.swing.JTree;

/**
 * A panel that shows the settings tree.
 */
public interface ConfigTreePanel {

    /** The tree of settings nodes. */
    JTree getTree();
}
