/*
 * Plugs the tool's settings page into the configuration dialog under the tool's tag in trading
 * mode. loadPanel gives the panel a fresh list model over what WindowsSettings.deepCopy returns
 * for the live column list, so toggles and moves act on that result. savePanel stores the font and
 * passes the panel's list through deepCopy again. It then hands the list to replaceColumns on the
 * config's own model, which notifies its listeners. cancelPanel does nothing, so nothing is
 * written back on cancel.
 */
package jfa.allocations.tool.config;

import javax.swing.JComponent;

import jclient.ApplicationMode;

import jcolumn.HeaderCheckBox;

import belvalio.IContentProvider;
import belvalio.WindowsSettings;

import trader.action.InvalidValueException;
import trader.common.tag.Tags;
import trader.configuration.data.ConfigurationPage;

/**
 * AllocationToolConfigHandler handles config panel for Allocation Tool feature
 */
public class AllocationToolConfigHandler extends ConfigurationPage {

    private final AllocationToolConfig config;


    public AllocationToolConfigHandler(AllocationToolConfig config) {
        super(Tags.ALLOCATION_TOOL, ApplicationMode.TRADING);
        this.config = config;
    }

    @Override
    public JComponent createPanel(IContentProvider cp) {
        return new AllocationToolConfigPanel(config);
    }

    @Override
    public void loadPanel(JComponent panel) {
        AllocationToolConfigPanel gopPanel = (AllocationToolConfigPanel) panel;

        final AllocationToolArColumnInfo col = (AllocationToolArColumnInfo) WindowsSettings.deepCopy(config.getColumnListModel().getItems());
        gopPanel.getColumnsPanel().setModel(new AllocationToolColumnListModel(col), HeaderCheckBox.BOLD_RENDERER);

    }

    @Override
    public void savePanel(JComponent panel) throws InvalidValueException {
        AllocationToolConfigPanel gopPanel = (AllocationToolConfigPanel) panel;
        gopPanel.saveFont();

        // The cast assumes that the columns panel's selected item is the whole column list.
        final AllocationToolArColumnInfo col = (AllocationToolArColumnInfo) WindowsSettings.deepCopy((AllocationToolArColumnInfo) gopPanel.getColumnsPanel().getSelectedItem());
        final AllocationToolColumnListModel model = config.getColumnListModel();
        model.replaceColumns(col);

    }

    @Override
    public void cancelPanel(JComponent panel) {
    }

}
