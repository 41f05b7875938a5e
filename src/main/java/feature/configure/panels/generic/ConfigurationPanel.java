package feature.configure.panels.generic;

import feature.configure.ConfigurationNode;
import feature.configure.plugins.generic.ConfigTreeNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jclient.ClientContext;

import ji18n.Language;

/**
 * The settings browser: the tree of settings nodes on the left and the page of the selected node
 * on the right. The tree is the subtree of the node this panel is attached to; expanded branches
 * are remembered by key.
 */
public class ConfigurationPanel extends ConfigContainerPanel implements ConfigTreePanel {

    private final DefaultTreeModel model = new DefaultTreeModel(null);
    private final JTree tree = new JTree(model);
    private final JPanel pages = new JPanel(new CardLayout());
    private final Map<String, Component> shownPages = new HashMap<>();
    private final Set<String> expandedKeys = new HashSet<>();
    private final AbstractButton helpButton = new JButton(Language.get("Help"));
    private AbstractConfigPanel currentPanel;

    public ConfigurationPanel() {
        super(true);
        setLayout(new BorderLayout());
        tree.setRootVisible(true);
        tree.addTreeSelectionListener(new TreeSelectionTracker(this, null));
        tree.addTreeWillExpandListener(new TreeExpansionTracker(this, null));
        helpButton.setBorderPainted(true);
        helpButton.addMouseListener(new ButtonMouseListener(this));
        helpButton.addActionListener(e -> showHelp());
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), pages);
        split.setResizeWeight(0.25);
        add(split, BorderLayout.CENTER);
        JPanel footer = new JPanel(new BorderLayout());
        footer.add(helpButton, BorderLayout.EAST);
        add(footer, BorderLayout.SOUTH);
    }

    /** Shows the tree of the node this panel is the page of. */
    @Override
    public void setConfigNode(ConfigTreeNode node) {
        super.setConfigNode(node);
        model.setRoot(node);
        shownPages.clear();
        pages.removeAll();
        restoreExpanded(node);
    }

    private void restoreExpanded(TreeNode node) {
        if (node == null) {
            return;
        }
        if (node instanceof ConfigurationNode && (node == model.getRoot()
                || expandedKeys.contains(((ConfigurationNode) node).getKey()))) {
            tree.expandPath(new TreePath(model.getPathToRoot(node)));
        }
        for (Enumeration<? extends TreeNode> e = node.children(); e.hasMoreElements();) {
            restoreExpanded(e.nextElement());
        }
    }

    /** Shows the description of the selected node. */
    private void showHelp() {
        Object selected = tree.getLastSelectedPathComponent();
        if (selected instanceof ConfigTreeNode) {
            ConfigTreeNode node = (ConfigTreeNode) selected;
            JOptionPane.showMessageDialog(this, node.getDisplayDescription(), node.toString(),
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /** Finds the node with the key in the subtree. */
    private static ConfigurationNode find(TreeNode node, String key) {
        if (node instanceof ConfigurationNode && key.equals(((ConfigurationNode) node).getKey())) {
            return (ConfigurationNode) node;
        }
        if (node != null) {
            for (Enumeration<? extends TreeNode> e = node.children(); e.hasMoreElements();) {
                ConfigurationNode found = find(e.nextElement(), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Shows the page of the node with the key, filled from the stored settings when first shown in
     * this panel; a node without a page leaves the current one, and so does the node this panel is
     * attached to, whose page is this panel itself.
     */
    private void showPage(String key) {
        ConfigurationNode node = find((TreeNode) model.getRoot(), key);
        if (!(node instanceof ConfigTreeNode)) {
            return;
        }
        Component page = shownPages.get(key);
        if (page == null) {
            page = ((ConfigTreeNode) node).getPanel();
            if (page == null || page == this) {
                return;
            }
            shownPages.put(key, page);
            pages.add(page, key);
            ((ConfigTreeNode) node).refreshPanel();
        }
        currentPanel = page instanceof AbstractConfigPanel ? (AbstractConfigPanel) page : null;
        ((CardLayout) pages.getLayout()).show(pages, key);
        pages.revalidate();
        pages.repaint();
    }

    /** Selects the node in the tree, which shows its page. */
    public void selectNode(TreeNode node) {
        TreePath path = new TreePath(model.getPathToRoot(node));
        tree.expandPath(path.getParentPath());
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    static void showPage(ConfigurationPanel panel, String key) {
        panel.showPage(key);
    }

    /** The settings page shown now; null when none is or it is no settings panel. */
    public AbstractConfigPanel getCurrentPanel() {
        return currentPanel;
    }

    /** The part of the panel that shows the settings tree: this panel. */
    public ConfigurationPanel getTreePanel() {
        return this;
    }

    /** The model the settings tree shows now, through which changed nodes are shown again. */
    public DefaultTreeModel getModel() {
        return tree.getModel() instanceof DefaultTreeModel ? (DefaultTreeModel) tree.getModel() : getTreeModel();
    }

    @Override
    public JTree getTree() {
        return tree;
    }

    static JTree getTree(ConfigurationPanel panel) {
        return panel.tree;
    }

    static Object getRootNode(ConfigurationPanel panel) {
        return panel.model.getRoot();
    }

    /** Keys of the branches the user has expanded. */
    static Set<String> getExpandedKeys(ConfigurationPanel panel) {
        return panel.expandedKeys;
    }

    static AbstractButton getButton(ConfigurationPanel panel) {
        return panel.helpButton;
    }

    /** Background of highlighted rows in the settings tree. */
    static Color getHighlightColor() {
        Color color = UIManager.getColor("Tree.selectionBackground");
        return color != null ? color : Color.LIGHT_GRAY;
    }

    static ClientContext getMainFrame() {
        return ClientContext.getInstance();
    }
}
