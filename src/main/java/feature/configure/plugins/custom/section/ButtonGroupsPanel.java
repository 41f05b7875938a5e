/*
 * Settings page that lists the button groups held in the client context's button settings and
 * sends each user action to the ButtonsWindowManager. None of the buttons touch the list model:
 * create, copy, rename, delete and open call the manager, and the list is refilled only by
 * reloadGroups, which the change listener on the settings runs. The constructor registers that
 * listener and does the first load, and destroy removes the listener, so a discarded page stops
 * reloading only once destroy has run.
 */
package feature.configure.plugins.custom.section;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeListener;

import feature.buttons.ButtonGroupSettings;
import feature.buttons.ButtonsWindowManager;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * The page of the button groups node: the user's button groups, with buttons to make a new
 * group, copy, rename or delete the selected one, and open a buttons window for it. The list
 * follows the groups as they change.
 */
class ButtonGroupsPanel extends ConfigContainerPanel {

    private static final long serialVersionUID = 1L;

    private final TradingPlugin plugin;
    private final DefaultListModel<ButtonGroupSettings> groups = new DefaultListModel<>();
    private final JList<ButtonGroupSettings> list = new JList<>(groups);
    private final JButton create = new JButton(Tags.NEW.getText());
    private final JButton copy = new JButton(Tags.COPY.getText());
    private final JButton rename = new JButton(Tags.RENAME.getText());
    private final JButton delete = new JButton(Tags.DELETE.getText());
    private final JButton open = new JButton(Tags.OPEN.getText());
    /**
     * Kept in a field so that destroy removes the same listener instance the constructor added; a
     * new lambda there would not match it.
     */
    private final ChangeListener groupsListener = e -> reloadGroups();

    ButtonGroupsPanel(ConfigTreeNode node, TradingPlugin plugin) {
        super();
        this.plugin = plugin;
        setConfigNode(node);
        setLayout(new BorderLayout(6, 6));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Shows each group's title instead of its toString; values that are not groups are shown
        // as they are.
        list.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public java.awt.Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
                Object text = value instanceof ButtonGroupSettings ? ((ButtonGroupSettings) value).getTitle() : value;
                return super.getListCellRendererComponent(l, text, index, selected, focus);
            }
        });
        // Copy, rename, delete and open need a selected group, while create stays enabled.
        list.addListSelectionListener(e -> updateButtons());
        create.addActionListener(e -> manager().createSettings());
        copy.addActionListener(e -> {
            ButtonGroupSettings selected = list.getSelectedValue();
            if (selected != null) {
                manager().createSettingsFrom(selected);
            }
        });
        rename.addActionListener(e -> onRename());
        delete.addActionListener(e -> {
            ButtonGroupSettings selected = list.getSelectedValue();
            if (selected != null) {
                manager().removeGroup(selected);
            }
        });
        open.addActionListener(e -> {
            ButtonGroupSettings selected = list.getSelectedValue();
            if (selected != null) {
                manager().createWindowFor(selected);
            }
        });
        JPanel side = new JPanel(new GridLayout(0, 1, 0, 4));
        side.add(create);
        side.add(copy);
        side.add(rename);
        side.add(delete);
        side.add(open);
        JPanel east = new JPanel(new BorderLayout());
        east.add(side, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(east, BorderLayout.EAST);
        // Registered before the first load so that later changes to the groups refresh the list.
        ClientContext.getInstance().getButtons().getSettings().addChangeListener(groupsListener);
        reloadGroups();
    }

    private static ButtonsWindowManager manager() {
        return ClientContext.getInstance().getButtons().getManager();
    }

    /** Asks for a new name of the selected group; a blank name or one already used changes nothing. */
    private void onRename() {
        ButtonGroupSettings selected = list.getSelectedValue();
        if (selected == null) {
            return;
        }
        String name = StringUtils.showInputDialog(this, Tags.RENAME.getText(), selected.getName());
        // A cancelled dialog (null), blank input or the unchanged trimmed name ends here; for
        // example, ' Alpha ' for the group 'Alpha' trims to 'Alpha' and changes nothing.
        if (name == null || StringUtils.isBlank(name) || name.trim().equals(selected.getName())) {
            return;
        }
        // The trimmed name is checked against every other group, and a match anywhere ends the
        // rename without a message.
        for (ButtonGroupSettings other : manager().getAllSettings()) {
            if (other != selected && name.trim().equals(other.getName())) {
                return;
            }
        }
        manager().renameGroup(selected, name.trim());
    }

    private void reloadGroups() {
        // Read before clear() drops the selection, then restored only when the same group is still
        // in the new list.
        ButtonGroupSettings selected = list.getSelectedValue();
        List<ButtonGroupSettings> all = ClientContext.getInstance().getButtons().getSettings().getGroups();
        groups.clear();
        for (ButtonGroupSettings g : all) {
            groups.addElement(g);
        }
        if (selected != null && all.contains(selected)) {
            list.setSelectedValue(selected, true);
        }
        // Called here so the buttons match the selection after a reload, including when the
        // selection was lost.
        updateButtons();
    }

    private void updateButtons() {
        boolean any = list.getSelectedValue() != null;
        copy.setEnabled(any);
        rename.setEnabled(any);
        delete.setEnabled(any);
        open.setEnabled(any);
    }

    @Override
    public void destroy() {
        // Removes the listener the constructor added before the base class cleans up.
        ClientContext.getInstance().getButtons().getSettings().removeChangeListener(groupsListener);
        super.destroy();
    }

    /** The button groups node the page belongs to. */
    TradingPlugin getPlugin() {
        return plugin;
    }
}
