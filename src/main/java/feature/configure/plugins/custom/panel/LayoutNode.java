package feature.configure.plugins.custom.panel;

import java.awt.Window;

import javax.swing.JTree;

import jclient.ApplicationMode;
import jclient.LayoutEditor;

import jcolumn.Layout;

import feature.configure.data_holders.layout.LayoutEditorOptions;
import feature.configure.plugins.generic.ConfigTreeNode;
import trader.common.ContextKey;
import trader.common.Icons;

/**
 * Configuration node of one column layout. Its name is the layout's name; its editor opens the
 * layout's column chooser with the options set on it.
 */
public class LayoutNode extends ConfigTreeNode {

    private final Layout layout;
    private final Editor editor;

    protected LayoutNode(ConfigTreeNode parent, Layout layout) {
        super(parent, layout.getName(), ApplicationMode.FINANCIAL_DATA);
        this.layout = layout;
        this.editor = new Editor(layout);
    }

    /** A node for the layout under the parent; the caller adds it to the tree. */
    public static LayoutNode create(ConfigTreeNode parent, Layout layout) {
        return new LayoutNode(parent, layout);
    }

    public Layout getLayout() {
        return layout;
    }

    @Override
    public Editor getEditor() {
        return editor;
    }

    @Override
    public ContextKey icon(JTree tree, boolean selected) {
        return Icons.BLOTTER_LAYOUTS;
    }

    /** Edits the columns of the node's layout with the options set on it. */
    public static class Editor {
        private final Layout layout;
        private LayoutEditorOptions options = LayoutEditorOptions.defaults();

        Editor(Layout layout) {
            this.layout = layout;
        }

        public LayoutEditorOptions getOptions() {
            return options;
        }

        /** Null options fall back to the defaults. */
        public void setOptions(LayoutEditorOptions options) {
            this.options = options == null ? LayoutEditorOptions.defaults() : options;
        }

        /** Opens the column chooser over the window; nothing when the options forbid changes. */
        public void open(Window owner, String title) {
            if (options.isEditable()) {
                new LayoutEditor().open(owner, layout, title);
            }
        }
    }
}
