/*
 * Lays out the tool's settings page, with the font settings for the allocation order tool at the
 * top and a movable column list filling the centre. The handler supplies the list's model and
 * reads the result back through getColumnsPanel, and saveFont commits the font choice.
 */
package jfa.allocations.tool.config;

import feature.configure.ActionsConfigPanel;
import feature.font.FontType;

import java.awt.BorderLayout;

import jcolumn.MovableListPanel;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.configuration.data.secondaryOfferingsKey;
import trader.configuration.data.TraderConfig;

/**
 * AllocationToolConfigPanel defines configuration panel for Allocation Tool feature
 */
public class AllocationToolConfigPanel extends secondaryOfferingsKey {
    private final ActionsConfigPanel fontPanel = new ActionsConfigPanel(FontType.ALLOCATION_ORDER_TOOL);
    /**
     * Its model is set by the handler's loadPanel, not here.
     */
    private final MovableListPanel columnsPanel;

    public MovableListPanel getColumnsPanel() {
        return columnsPanel;
    }


    public AllocationToolConfigPanel(TraderConfig config) {
        super(config, false);
        setLayout(new BorderLayout());
        columnsPanel = new MovableListPanel<>(
                Tags.COLUMNS.getText(), true, false);

        add(fontPanel, BorderLayout.NORTH);
        add(columnsPanel, BorderLayout.CENTER);
        if (AllocationToolConfig.isTestMode()) {
            StringUtils.setState(StringUtils.getState());
        }
    }

    public void saveFont() {
        fontPanel.onOK();
    }

}
