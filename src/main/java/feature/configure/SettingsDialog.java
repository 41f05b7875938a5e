package feature.configure;

import feature.configure.panels.generic.ConfigurationPanel;
import feature.configure.plugins.generic.ConfigTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.ApplicationMode;
import jclient.ClientContext;

import ji18n.Language;

import trader.action.BaseAction;
import trader.common.tag.Tags;

/**
 * The settings dialog: the tree of settings nodes under one root and the page of the chosen node.
 * Nodes are found by their tag name or by their tab-separated identifier path.
 */
public class SettingsDialog {

    private final ConfigTreeNode root;
    private JDialog dialog;
    private ConfigurationPanel panel;
    private Object selectionContext;

    public SettingsDialog(ConfigTreeNode root) {
        this.root = root;
        // The dialog has no search, so its filter passes every node; nodes refresh and apply their pages only under a filter.
        root.setFilter(node -> true);
    }

    public ConfigTreeNode getRoot() {
        return root;
    }

    /** The session settings the dialog's pages edit. */
    public belvalio.Settings getSettings() {
        return jclient.ClientContext.getInstance().getSettings();
    }

    private final PresetsPage presetsPage = new PresetsPage();

    /** The order presets part of the dialog. */
    public PresetsPage getPresetsPage() {
        return presetsPage;
    }

    /** The order presets as the dialog shows them: in its settings tree, under the default order settings node. */
    public class PresetsPage {
        /** The dialog's settings tree; null until the dialog was opened. */
        public ConfigurationPanel getTreePanel() {
            return panel;
        }

        /** Shows the preset of the link again in the preset nodes and the tree. */
        public void refresh(belvalio.OrderDefaultLink link) {
            SettingsDialog.this.refresh(ConfigTreeNode.DEFAULT_ORDER_SETTINGS_TAG);
            if (panel != null) {
                panel.getTree().repaint();
            }
        }
    }

    /** The dialog's settings panel: the tree and the page shown; null until the dialog was opened. */
    public ConfigurationPanel getDialog() {
        return panel;
    }

    /** The context handed with the last selection, e.g. the order the page was opened for. */
    public Object getSelectionContext() {
        return selectionContext;
    }

    /** Shows the dialog, made on first use. */
    public void open() {
        open(null);
    }

    /** Shows the dialog over the window, made on first use, and returns it. */
    public JDialog showOver(Window parent) {
        open(parent);
        return dialog;
    }

    private void open(Window parent) {
        if (dialog == null || !dialog.isDisplayable()) {
            dialog = new JDialog(parent, Language.get(ConfigTreeNode.CONFIGURATION), JDialog.ModalityType.MODELESS);
            panel = new ConfigurationPanel();
            root.attachPanel(panel, false);
            dialog.getContentPane().setLayout(new BorderLayout());
            dialog.getContentPane().add(panel, BorderLayout.CENTER);
            dialog.getContentPane().add(createButtons(), BorderLayout.SOUTH);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setMinimumSize(new Dimension(640, 480));
            dialog.pack();
            dialog.setLocationRelativeTo(parent);
        }
        dialog.setVisible(true);
        dialog.toFront();
    }

    /** OK applies the pages and closes, Apply only applies, Cancel closes; a reopened dialog shows the stored settings. */
    private JPanel createButtons() {
        JButton ok = Tags.OK.createButton();
        ok.addActionListener(e -> {
            if (apply(true)) {
                dialog.dispose();
            }
        });
        JButton apply = Tags.APPLY.createButton();
        apply.addActionListener(e -> apply(false));
        JButton cancel = Tags.CANCEL.createButton();
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(apply);
        buttons.add(cancel);
        return buttons;
    }

    /**
     * Applies and saves the pages of the tree and writes the settings to the settings file; false,
     * with the message shown, when a page refuses its input or the file cannot be written.
     */
    private boolean apply(boolean close) {
        try {
            root.applyChanges(close);
            getSettings().write();
            return true;
        } catch (ConfigurationException | java.io.IOException e) {
            JOptionPane.showMessageDialog(dialog, e.getMessage(), Language.get(ConfigTreeNode.CONFIGURATION), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Opens the dialog over the window on the node with the tag name, and on its child named by the
     * key when it has one, e.g. the order defaults of a security type.
     */
    public void open(Window parent, String tagName, String key) {
        open(parent);
        ConfigTreeNode node = findByTag(tagName);
        if (node != null && key != null) {
            for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
                Object child = e.nextElement();
                if (child instanceof ConfigTreeNode && (key.equals(((ConfigTreeNode) child).tagName())
                        || key.equals(child.toString()))) {
                    node = (ConfigTreeNode) child;
                    break;
                }
            }
        }
        if (node != null) {
            panel.selectNode(node);
        }
    }

    /** Opens the dialog over the window on the node with the tag name, e.g. "GeneralSettings". */
    public void open(String tagName, Window parent) {
        show(tagName, null, parent, null);
    }

    /** The same as open(tagName, parent). */
    public void show(String tagName, Window parent) {
        open(tagName, parent);
    }

    /**
     * Opens the dialog over the window on the node with the tag name (or, failing that, the title)
     * and then runs the task, e.g. one that refreshes the page.
     */
    public void show(String tagName, String title, Window parent, Runnable onShown) {
        open(parent);
        ConfigTreeNode node = findByTag(tagName);
        if (node == null && title != null) {
            node = findByName(title);
        }
        if (node != null) {
            panel.selectNode(node);
        }
        if (onShown != null) {
            SwingUtilities.invokeLater(onShown);
        }
    }

    /** Opens the dialog over the window on the node with the tag name for the settings object, kept as the selection context. */
    public void open(Object target, String tagName, trader.tab.ActivatableContainer window) {
        selectionContext = target;
        open(tagName, window);
    }

    /** Opens the dialog on the node with the tag name for the contract, kept as the selection context. */
    public void show(String tagName, jclient.Contract2 contract) {
        selectionContext = contract;
        open(tagName, null);
    }

    /** The node with the tag name, else the one with the name, else the one at the path; null when there is none. */
    public ConfigTreeNode findNode(String key) {
        ConfigTreeNode node = key == null ? null : findByTag(key);
        if (node == null && key != null) {
            node = findByName(key);
        }
        return node != null || key == null ? node : findByPath(key);
    }

    /** The identifier path of the node with the tag name or name; null when there is none. */
    public String findKey(String name) {
        ConfigTreeNode node = findNode(name);
        return node == null ? null : node.getIdentifier();
    }

    /** The identifier path of the node with the tag name or name below the node with the parent tag name; null when there is none. */
    public String findNode(String parentTag, String name) {
        ConfigTreeNode parent = findByTag(parentTag);
        for (Enumeration<?> e = parent == null ? null : parent.breadthFirstEnumeration(); e != null && e.hasMoreElements();) {
            Object node = e.nextElement();
            if (node != parent && node instanceof ConfigTreeNode
                    && (name.equals(((ConfigTreeNode) node).tagName()) || name.equals(node.toString()))) {
                return ((ConfigTreeNode) node).getIdentifier();
            }
        }
        return null;
    }

    /** Whether the dialog is shown now. */
    public boolean isOpen() {
        return dialog != null && dialog.isVisible();
    }

    /** The node of the plugin with the tag name or name below the node with the parent tag name; null when there is none. */
    public ConfigurationNode findPlugin(String parentTag, String name) {
        String path = name == null ? null : findNode(parentTag, name);
        return path == null ? null : findByPath(path);
    }

    /**
     * The section of the tree with the plugin id (tag name or name) below the node with the section
     * tag, e.g. the order messages under the order settings; null when there is none.
     */
    public ConfigurationNode findSection(String sectionTag, String pluginId) {
        return findPlugin(sectionTag, pluginId);
    }

    /**
     * A page of this dialog for the section of the tree below the root: showing it opens the dialog
     * on the section, selected when asked, running the command with the context.
     */
    public ConfigurationPage createPage(ConfigurationNode section, ConfigTreeNode root, boolean select,
            ConfigurationCommand command, Object context) {
        return new ConfigurationPage(this, section, root != null ? root : getRoot(), select, command, context);
    }

    /** Opens the dialog over the window on the plugin node with the id (tag name, name or path). */
    public void showPlugin(String id, Window parent) {
        showNode(findNode(id), parent, true);
    }

    /** Opens the dialog over the window and, when asked, selects the node in it. */
    public void showNode(ConfigTreeNode node, Window parent, boolean select) {
        open(parent);
        if (select && node != null) {
            panel.selectNode(node);
        }
    }

    /** Opens the dialog on the node with the identifier path. */
    public void select(String path, Object context) {
        selectionContext = context;
        if (dialog == null || !dialog.isVisible()) {
            open();
        }
        ConfigTreeNode node = findByPath(path);
        if (node != null) {
            panel.selectNode(node);
        }
    }

    /** Shows the stored settings again on every node with the tag name. */
    public void refresh(String tagName) {
        for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            Object node = e.nextElement();
            if (node instanceof ConfigTreeNode && tagName != null && tagName.equals(((ConfigTreeNode) node).tagName())) {
                ((ConfigTreeNode) node).refresh();
            }
        }
    }

    /** Shows the stored settings again on the whole tree (the root refreshes its children), before the dialog opens. */
    public void prepare() {
        root.refresh();
    }

    private final java.util.Map<trader.configuration.data.TraderConfig, feature.configure.plugins.generic.ConfigurationPlugin> plugins =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** Records the plugin that shows the trader configuration; a later plugin replaces it. */
    public void register(trader.configuration.data.TraderConfig config, feature.configure.plugins.generic.ConfigurationPlugin plugin) {
        plugins.put(config, plugin);
    }

    /** The plugin that shows the trader configuration, or null. */
    public feature.configure.plugins.generic.ConfigurationPlugin getPlugin(trader.configuration.data.TraderConfig config) {
        return plugins.get(config);
    }

    /** The identifier path of the section with the name under the parent path. */
    public String getSection(String parentPath, String name) {
        return parentPath + ConfigTreeNode.TAB_SEPARATOR + name;
    }

    /** The identifier path of the child with the name below the node with the tag name. */
    public String buildPath(String parentTag, String name) {
        ConfigTreeNode parent = findByTag(parentTag);
        return getSection(parent == null ? parentTag : parent.getIdentifier(), name);
    }

    /** The identifier path of the page with the name below the node with the tag name, as buildPath. */
    public String resolvePath(String parentTag, String name) {
        return buildPath(parentTag, name);
    }

    /**
     * Opens the dialog over the window on the node, selected when asked, with the context kept as
     * the selection context; a node that carries out commands then runs the command.
     */
    public void open(ConfigurationNode node, Window parent, boolean select, ConfigurationCommand command, Object context) {
        selectionContext = context;
        open(parent);
        if (select && node instanceof javax.swing.tree.TreeNode) {
            panel.selectNode((javax.swing.tree.TreeNode) node);
        }
        if (command != null && command != ConfigurationCommand.NONE && node instanceof CommandHandler) {
            ((CommandHandler) node).execute(command);
        }
    }

    /** Opens the dialog over the window and, when asked, selects the node at the identifier path. */
    public void open(String path, Window parent, boolean select) {
        showNode(findByPath(path), parent, select);
    }

    /** The identifier path of the page with the name below the node with the tag name, as resolvePath. */
    public String resolve(String parentTag, String name) {
        return resolvePath(parentTag, name);
    }

    /** Opens the dialog on the node at the identifier path, as open with a node, running the command there. */
    public void execute(String path, Window parent, boolean select, ConfigurationCommand command, Object context) {
        open(findByPath(path), parent, select, command, context);
    }

    /**
     * The identifier path of the child with the name (tag name or shown name) below the node with
     * the parent tag; null when either is missing.
     */
    public String findNodePath(String name, String parentTag) {
        ConfigTreeNode parent = findByTag(parentTag);
        if (parent == null || name == null) {
            return null;
        }
        for (Enumeration<?> e = parent.children(); e.hasMoreElements();) {
            Object child = e.nextElement();
            if (child instanceof ConfigTreeNode && (name.equals(((ConfigTreeNode) child).tagName())
                    || name.equals(child.toString()))) {
                return ((ConfigTreeNode) child).getIdentifier();
            }
        }
        return null;
    }

    /** The identifier path of the layouts node with the tag name; empty when there is none. */
    public String getLayoutsNode(String tagName) {
        ConfigTreeNode node = findByTag(tagName);
        return node == null ? "" : node.getIdentifier();
    }

    /** The node with the tag name or name, as findNode; null when there is none. */
    public ConfigTreeNode getPlugin(String name) {
        return findNode(name);
    }

    /** Shows the stored settings again before the dialog opens to make a new layout. */
    public void prepareNewLayout() {
        prepare();
    }

    /** Opens the dialog over the owner dialog on the node with the tag name or name, running the command there. */
    public void openInDialog(String name, JDialog owner, ConfigurationCommand command) {
        open(findNode(name), owner, true, command, null);
    }

    /** Opens the dialog over the frame (or on its own for none) on the node with the tag name or name. */
    public void openInFrame(String name, javax.swing.JFrame frame) {
        open(findNode(name), frame, true, ConfigurationCommand.NONE, null);
    }

    /** An action that runs the task, e.g. one that makes a new layout for a page. */
    public BaseAction createAction(Runnable task) {
        return new OpenAction(Language.get("Create_New_Layout"), null) {
            @Override
            protected void doAction(ActionEvent e) {
                task.run();
            }
        };
    }

    /** An action that opens the dialog on the node with the path. */
    public BaseAction createLayoutAction(String path, String name, ApplicationMode mode) {
        return new OpenAction(name, mode) {
            @Override
            protected void doAction(ActionEvent e) {
                select(path, null);
            }
        };
    }

    /** An action that opens the dialog on the named default node below the node with the tag. */
    public BaseAction createDefaultAction(String tagName, String defaultName, String name, ApplicationMode mode) {
        return new OpenAction(name, mode) {
            @Override
            protected void doAction(ActionEvent e) {
                ConfigTreeNode parent = findByTag(tagName);
                if (parent != null) {
                    select(getSection(parent.getIdentifier(), defaultName), null);
                } else {
                    open();
                }
            }
        };
    }

    /** A window action, shown with the icon key, that opens the dialog on the node with the path. */
    public trader.action.WindowAction createAction(String path, String title, trader.common.ContextKey iconKey, ApplicationMode mode) {
        trader.action.WindowAction action = new trader.action.WindowAction(title, iconKey) {
            @Override
            public void perform(ActionEvent e) {
                select(path, null);
            }
        };
        ClientContext context = ClientContext.getInstance();
        action.setEnabled(mode == null || mode == ApplicationMode.UNKNOWN || context == null
                || context.getApplicationMode() == mode);
        return action;
    }

    /** Opening actions are enabled only in the application mode they need. */
    private abstract static class OpenAction extends BaseAction {
        OpenAction(String name, ApplicationMode mode) {
            super(name);
            ClientContext context = ClientContext.getInstance();
            setEnabled(mode == null || mode == ApplicationMode.UNKNOWN || context == null
                    || context.getApplicationMode() == mode);
        }
    }

    private ConfigTreeNode findByTag(String tagName) {
        for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            Object node = e.nextElement();
            if (node instanceof ConfigTreeNode && tagName != null && tagName.equals(((ConfigTreeNode) node).tagName())) {
                return (ConfigTreeNode) node;
            }
        }
        return null;
    }

    private ConfigTreeNode findByName(String name) {
        for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            Object node = e.nextElement();
            if (node instanceof ConfigTreeNode && name.equals(node.toString())) {
                return (ConfigTreeNode) node;
            }
        }
        return null;
    }

    private ConfigTreeNode findByPath(String path) {
        for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            Object node = e.nextElement();
            if (node instanceof ConfigTreeNode && path != null
                    && (path.equals(((ConfigTreeNode) node).getIdentifier()) || path.equals(((ConfigTreeNode) node).getKey()))) {
                return (ConfigTreeNode) node;
            }
        }
        return null;
    }
}
