package feature.diagnostics.esignal;

import java.util.Map;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode;

/**
 * Leaf for one index setting: its name and the value the settings map holds for it.
 */
class IndexNode extends DiagnosticNode {
    private final String name;
    private final Map<?, ?> settings;

    /** The group that listed the name; the node hangs under {@code parent}. */
    IndexNode(TreeNode group, TreeNode parent, String name, Map<?, ?> settings) {
        super(parent);
        this.name = name;
        this.settings = settings;
    }

    @Override
    public String toString() {
        return name + " " + settings.get(name);
    }
}
