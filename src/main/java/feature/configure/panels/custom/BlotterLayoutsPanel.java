/*
 * Lists the layout names BlotterConfig keeps for the owner plugin's window type in a multi-select
 * list, with a Delete button enabled while anything is selected. refresh rebuilds the list from
 * the config and restores the earlier selection by name; layoutAdded refreshes and then selects
 * the last name. onDelete updates the config, the window entry and the owner's child nodes, then
 * reloads the owner and the list.
 */
package feature.configure.panels.custom;

import feature.blotter.BlotterConfig;
import feature.blotter.BlotterWindowTracker.BlotterWindowType;
import feature.configure.plugins.custom.BlotterLayoutPlugin;
import feature.configure.plugins.custom.BlotterLayoutsPlugin;
import feature.configure.plugins.generic.ConfigTreeNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import ji18n.Language;

/**
 * Lists the saved layouts of one kind of blotter window. Deleting removes the selected layouts
 * from the blotter settings and their nodes from the settings tree.
 */
public class BlotterLayoutsPanel extends JournalHeader {

    private final BlotterLayoutsPlugin owner;
    private final BlotterConfig blotterConfig;
    private final DefaultListModel<String> model = new DefaultListModel<>();
    private final JList<String> list = new JList<>(model);
    private final JButton deleteButton = new JButton(Language.getString("Delete"));

    public BlotterLayoutsPanel(BlotterLayoutsPlugin owner, BlotterConfig blotterConfig) {
        super();
        this.owner = owner;
        this.blotterConfig = blotterConfig;
        setLayout(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setVisibleRowCount(8);
        // Every selection change re-derives whether Delete is enabled.
        list.addListSelectionListener(e -> updateButtons());
        deleteButton.addActionListener(e -> onDelete());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(deleteButton);
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // Runs last, once list, model and button exist, and also sets the button's initial state.
        refresh();
    }

    /**
     * Read from the owner on each call, so the current window type is used.
     */
    private BlotterWindowType windowType() {
        return owner.getWindowType();
    }

    private void updateButtons() {
        deleteButton.setEnabled(!list.isSelectionEmpty());
    }

    /** Reloads the layout names of the window kind, keeping the selection where it can. */
    public void refresh() {
        // Taken before clearing, since clearing the model drops the list's selection.
        List<String> selected = list.getSelectedValuesList();
        model.clear();
        // With no config or no window type the list stays empty.
        List<String> names = blotterConfig == null || windowType() == null ? null
                : blotterConfig.getLayoutNames(windowType());
        if (names != null) {
            for (String name : names) {
                model.addElement(name);
            }
        }
        // Names no longer in the config fall out of the selection, e.g. selected [A, B] with only
        // B reloaded at index 0 reselects just index 0.
        for (String name : selected) {
            int index = model.indexOf(name);
            if (index >= 0) {
                list.addSelectionInterval(index, index);
            }
        }
        updateButtons();
    }

    /** A layout was added: the list is reloaded and the newest layout selected. */
    public void layoutAdded() {
        refresh();
        if (!model.isEmpty()) {
            // The newest layout is taken to be the last name the config lists.
            int last = model.size() - 1;
            list.setSelectedIndex(last);
            list.ensureIndexIsVisible(last);
        }
    }

    @Override
    public void onDelete() {
        // The names are captured first, because the loop changes the config and the tree before
        // the list reloads.
        List<String> selected = list.getSelectedValuesList();
        if (selected.isEmpty() || blotterConfig == null) {
            return;
        }
        for (String name : selected) {
            blotterConfig.removeLayoutName(name, windowType());
            BlotterLayoutPlugin.removeWindowEntry(name, windowType());
            ConfigTreeNode node = owner.findChild(name);
            // Only a BlotterLayoutPlugin child whose name or title equals the layout name exactly
            // is removed; any other findChild hit stays.
            if (node instanceof BlotterLayoutPlugin && (name.equals(node.getName()) || name.equals(node.getTitle()))) {
                owner.removeChild(node);
            }
        }
        // The owner reloads first, then the list re-reads the config without the deleted names.
        owner.reload();
        refresh();
    }
}
