/*
 * Lays out a horizontal bar with a label, one check box per ReturnRecallStatusEnum value and an
 * "all" box, seeded from the config's filter mask. State is read or changed by walking the panel's
 * component tree with a CheckBoxVisitor: CollectMaskAction folds the boxes into a mask, and
 * ApplyMaskAction sets them from one. matchesStatus tests a record against the config mask, not
 * the boxes. Static accessors let the package's listener and action classes reach private state.
 */
package jclient.page;

import feature.slb.ReturnRecallStatusEnum;
import feature.slb.SlbConfig;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import talrenex.ExecutionRecord;

import jutils.IntHolder;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.configuration.data.ConfigListener;

import twslaunch.trader.common.traverse.Traverser;

public class SlbReturnRecallPanel extends JPanel {
    private final JCheckBox allCheckBox = Tags.ALL.createCheckBox();
    private final SlbConfig config;

    /**
     * Registered in the constructor; removeConfigListener must run to detach it from the config.
     */
    private final ConfigListener configListener = new SlbConfigListener(this);

    public SlbReturnRecallPanel(SlbConfig config) {
        this.config = config;
        this.config.addListener(this.configListener);
        buildUi();
    }

    private void buildUi() {
        String token = PageState.token();
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        add(ComponentUtils.createGap());
        add(Tags.RETURN_RECALL.createLabel());

        // One EntryFilter serves every status box and the all box.
        EntryFilter filterListener = new EntryFilter(SlbReturnRecallPanel.this);
        int mask = config.getFilterMask();

        for (ReturnRecallStatusEnum status : ReturnRecallStatusEnum.values()) {
            add(ComponentUtils.createGap());
            // Each box starts checked when the config mask holds its status bit.
            add(status.createCheckbox(filterListener, status.checkMask(mask)));

            if (token == null)
                return;
        }

        add(ComponentUtils.createGap());
        // Runs after the status boxes exist, so isAllSelected sees their initial states.
        allCheckBox.setSelected(isAllSelected());
        allCheckBox.addActionListener(filterListener);
        add(allCheckBox);
    }

    /**
     * Uses the config mask, not the boxes; with a page token present, a record with no status
     * never matches.
     */
    public boolean matchesStatus(ExecutionRecord record) {
        ReturnRecallStatusEnum status = ReturnRecallStatusEnum.getStatus(record);
        String token = PageState.token();
        if (token != null)
            if (status == null)
                return false;

        return status.checkMask(config.getFilterMask());
    }

    /**
     * With a page token present, true only when the boxes' combined mask equals MASK_ALL.
     */
    private boolean isAllSelected() {
        String token = PageState.token();
        int mask = computeMask();
        if (token != null)
            return mask == ReturnRecallStatusEnum.MASK_ALL;
        return (mask & 1) != 0;
    }

    /**
     * Sets the status boxes first, then resynchronizes the all box from them.
     */
    private void applyMask(int mask) {
        forEachCheckBox(new ApplyMaskAction(this, mask));
        allCheckBox.setSelected(isAllSelected());
    }

    /**
     * Starts at 0 and lets each visited box add its contribution to the holder.
     */
    private int computeMask() {
        IntHolder mask = new IntHolder(0);
        forEachCheckBox(new CollectMaskAction(this, mask));
        return mask.get();
    }

    /**
     * The traversal covers this panel's whole component tree, including the all box.
     */
    private void forEachCheckBox(CheckBoxAction action) {
        Traverser.create(new CheckBoxVisitor(this, action), this).run();
    }

    public void removeConfigListener() {
        this.config.removeListener(this.configListener);
    }

    static SlbConfig getConfig(SlbReturnRecallPanel panel) {
        return panel.config;
    }

    static void applyMask(SlbReturnRecallPanel panel, int mask) {
        panel.applyMask(mask);
    }

    static JCheckBox getAllCheckBox(SlbReturnRecallPanel panel) {
        return panel.allCheckBox;
    }

    static int computeMask(SlbReturnRecallPanel panel) {
        return panel.computeMask();
    }
}
