package feature.configure.data_holders.layout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ClientContext;

import jcolumn.ArLayout;
import jcolumn.Layout;
import jcolumn.LayoutList;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * A list of column layouts with buttons to add, rename and delete them. Each layout also stands
 * as a node under the plugin node of the settings tree; added and deleted layouts are kept in the
 * session's saved layouts too. Subclasses make the nodes and may restrict names and removals.
 */
public abstract class LayoutPanelBase extends JPanel {
    private final ConfigTreeNode plugin;
    private final SelectableScanModel layoutModel;
    private final JList<Layout> layoutList;
    private final JButton addButton = new JButton(Language.get("Add"));
    private final JButton renameButton = new JButton(Language.get("Rename"));
    private final JButton deleteButton = new JButton(Language.get("Delete"));

    protected LayoutPanelBase(final ArLayout layouts, final ConfigTreeNode plugin) {
        super(new BorderLayout(5, 0));
        this.plugin = plugin;
        layoutModel = new SelectableScanModel(layouts);
        layoutList = new JList<>(layoutModel);
        layoutList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        layoutList.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                updateButtons();
            }
        });
        // A double click on a layout opens the page the layouts are used on.
        layoutList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && getSelectedLayout() != null) {
                    openOwnerPage();
                }
            }
        });
        addButton.addActionListener(e -> addLayout());
        renameButton.addActionListener(e -> renameLayout());
        deleteButton.addActionListener(e -> deleteLayout());

        final JScrollPane scroll = new JScrollPane(layoutList);
        scroll.setPreferredSize(new Dimension(220, 160));
        final JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
        buttons.add(addButton);
        buttons.add(renameButton);
        buttons.add(deleteButton);
        final JPanel buttonColumn = new JPanel(new BorderLayout());
        buttonColumn.add(buttons, BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);
        add(buttonColumn, BorderLayout.EAST);
        updateButtons();
    }

    /** The settings node of the layouts for the layout. */
    protected abstract ConfigTreeNode createNode(Layout layout);

    /** Shows the settings page the layouts are used on. */
    protected abstract void openOwnerPage();

    /** The layout a new layout is copied from when none is selected. */
    protected Layout getDefaultLayout() {
        return Layout.DEFAULT;
    }

    /** Whether the layout at the position may be deleted: any layout in the list may. */
    protected boolean canRemove(final int index) {
        return index >= 0 && index < layoutModel.getSize();
    }

    /** Whether the subclass checks taken names itself in isValidName. */
    protected boolean hasReservedNames() {
        return false;
    }

    /** A new name must not be empty and, unless the subclass checks names itself, not taken. */
    protected boolean isValidName(final String name) {
        if (StringUtils.isEmpty(name) || name.trim().isEmpty()) {
            return false;
        }
        if (!hasReservedNames() && layoutModel.getLayouts().containsName(name)) {
            Tags.LAYOUT_NAME_TAKEN.showMessage(this);
            return false;
        }
        return true;
    }

    /** Rename and delete need a selected layout; adding is always offered. */
    protected void updateButtons() {
        final boolean selected = getSelectedLayout() != null;
        renameButton.setEnabled(selected);
        deleteButton.setEnabled(selected && canRemoveQuietly(layoutList.getSelectedIndex()));
        addButton.setEnabled(true);
    }

    /** Called after layouts were added or deleted, with the counts before and after. */
    protected void onLayoutCountChanged(final int previous, final int current) {
        updateButtons();
        revalidate();
    }

    public ConfigTreeNode getPlugin() {
        return plugin;
    }

    public ClientContext getContext() {
        return ClientContext.getInstance();
    }

    public JList<Layout> getLayoutList() {
        return layoutList;
    }

    public SelectableScanModel getLayoutModel() {
        return layoutModel;
    }

    public Layout getSelectedLayout() {
        return layoutList.getSelectedValue();
    }

    public JButton getAddButton() {
        return addButton;
    }

    public JButton getRenameButton() {
        return renameButton;
    }

    public JButton getDeleteButton() {
        return deleteButton;
    }

    private boolean canRemoveQuietly(final int index) {
        return index >= 0 && index < layoutModel.getSize();
    }

    private String askName(final String initial) {
        final Object answer = JOptionPane.showInputDialog(this, Language.get("Layout_name"), Language.get("Layout"),
                JOptionPane.PLAIN_MESSAGE, null, null, initial);
        return answer == null ? null : answer.toString().trim();
    }

    /** Adds a copy of the selected layout (or of the default one) under a name the user gives. */
    private void addLayout() {
        final String name = askName("");
        if (name == null || !isValidName(name)) {
            return;
        }
        final Layout source = getSelectedLayout() != null ? getSelectedLayout() : getDefaultLayout();
        final Layout layout = source.copy();
        layout.setName(name);
        final int previous = layoutModel.getSize();
        final int index = layoutModel.add(layout);
        final LayoutList saved = getContext().getLayouts();
        if (saved != null && saved != layoutModel.getSource() && !saved.contains(layout)) {
            saved.add(layout);
        }
        if (plugin != null) {
            plugin.addChild(createNode(layout));
        }
        layoutList.setSelectedIndex(index);
        onLayoutCountChanged(previous, layoutModel.getSize());
    }

    private void renameLayout() {
        final int index = layoutList.getSelectedIndex();
        final Layout layout = getSelectedLayout();
        if (layout == null) {
            return;
        }
        final String name = askName(layout.getName());
        if (name == null || name.equals(layout.getName()) || !isValidName(name)) {
            return;
        }
        final ConfigTreeNode node = findNode(layout);
        layout.setName(name);
        if (node != null) {
            node.setName(name);
        }
        layoutModel.changed(index);
        updateButtons();
    }

    private void deleteLayout() {
        final int index = layoutList.getSelectedIndex();
        if (index < 0 || !canRemove(index)) {
            return;
        }
        final Layout layout = layoutModel.getElementAt(index);
        if (!StringUtils.confirm(this, Language.format("Delete_layout_prompt", new String[]{layout.getName()}),
                JOptionPane.YES_NO_OPTION)) {
            return;
        }
        final int previous = layoutModel.getSize();
        layoutModel.remove(index);
        final LayoutList saved = getContext().getLayouts();
        if (saved != null && saved != layoutModel.getSource()) {
            saved.remove(layout);
        }
        final ConfigTreeNode node = findNode(layout);
        if (node != null) {
            plugin.removeChild(node);
        }
        if (layoutModel.getSize() > 0) {
            layoutList.setSelectedIndex(Math.min(index, layoutModel.getSize() - 1));
        }
        onLayoutCountChanged(previous, layoutModel.getSize());
    }

    /** The plugin's child node named as the layout, or null. */
    private ConfigTreeNode findNode(final Layout layout) {
        if (plugin == null) {
            return null;
        }
        for (Enumeration<?> e = plugin.children(); e.hasMoreElements();) {
            final Object child = e.nextElement();
            if (child instanceof ConfigTreeNode && layout.getName().equals(((ConfigTreeNode) child).getName())) {
                return (ConfigTreeNode) child;
            }
        }
        return null;
    }
}
