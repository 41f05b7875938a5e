/*
 * Updates a button panel's actions for the latest selection. It enables or disables buy, sell and
 * other actions, shows or hides snapshot market-data buttons by permission, and relabels buttons
 * that have dynamic labels. setSelection and run share pendingSelection under lock. When the
 * client's button settings ask for it, a pass that leaves every action disabled, after some were
 * enabled, notifies the panel's disabled listener.
 */
package trader.common.buttons;

import javax.swing.JButton;

import jclient.Contract2;
import jclient.record.SnapshotDataPermissions;

import pelbetec.BuyAction;
import pelbetec.HotkeyAction;
import pelbetec.SnapshotMDAction;
import pelbetec.selection.BuyActionBase;
import pelbetec.selection.ReloadableAction;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SellActionBase;

import trader.action.HotkeyButtonAction;
import trader.configuration.data.EnableMode;
import trader.configuration.data.TraderConfig;

class SelectionProcessor implements Runnable {

    final InternalButtonPanel panel;
    /**
     * Holds the latest selection not yet processed; several selections set before one run collapse
     * into the last.
     */
    private SelectionGroup pendingSelection;
    private final Object lock;

    // handle button update and enabling in a per-event fashion
    private SelectionProcessor(InternalButtonPanel panel) {
        this.panel = panel;
        lock = new Object();
    }

    void setSelection(SelectionGroup newSelection) {
        synchronized (lock) {
            pendingSelection = newSelection;
        }
    }

    @Override
    public void run() {
        SelectionGroup selection;
        // The selection is taken and cleared under lock, so a selection set during a pass waits
        // for the next run; a run with nothing pending does nothing.
        synchronized (lock) {
            if ((selection = pendingSelection) == null) {
                return;
            }
            pendingSelection = null;
        }

        // Detection applies only when the setting is on and wasAnyEnabled holds for the panel
        // before this pass.
        boolean mustEnable = InternalButtonPanel.client().traderSettings().buttonSettings().detectAllDisabled();
        if (mustEnable) {
            mustEnable = InternalButtonPanel.wasAnyEnabled(panel);
        }

        for (int index = 0; index < InternalButtonPanel.actions(panel).size(); index++) {
            HotkeyButtonAction abutton = InternalButtonPanel.actions(panel).get(index);
            // Snapshot buttons take their visibility and label from the contract's permissions and
            // skip the enabling logic below.
            if (abutton.getHotkeyAction() instanceof SnapshotMDAction) {
                // show or hide market data buttons depending on permissions
                Contract2 contract = selection.getContract();
                SnapshotDataPermissions permissions = InternalButtonPanel.client().snapshotPermissions().forContract(contract);
                JButton button = InternalButtonPanel.buttonFor(panel, abutton);
                if (button != null) {
                    button.setVisible(Contract2.canShowSnapshot(contract, permissions));
                    button.setText(permissions.getButtonLabel());
                }
                continue;
            }

            // Buy and sell actions follow their applicability to the selection. Any other action
            // is enabled, unless the panel's config sets the MANUAL enable mode, which leaves its
            // state as it is.
            boolean enabled = true;
            boolean configControlled = false;
            if (abutton.getHotkeyAction() instanceof BuyActionBase) {
                enabled = ((BuyActionBase) abutton.getHotkeyAction()).isApplicable(selection);
            } else if (abutton.getHotkeyAction() instanceof SellActionBase) {
                SellActionBase sellAction = (SellActionBase) abutton.getHotkeyAction();
                enabled = sellAction.isApplicable(selection);
                if (sellAction instanceof BuyAction) {
                    enabled = enabled ? enabled : sellAction.isApplicable(selection);
                }
            } else {
                configControlled = true;
            }

            if (configControlled) {
                TraderConfig config = InternalButtonPanel.config(panel);
                if (config == null || config.getEnableMode() != EnableMode.MANUAL) {
                    abutton.setEnabled(enabled);
                }
            } else {
                abutton.setEnabled(enabled);
            }

            // For a configured button with a dynamic label, the primary label built from the
            // selection's two parts becomes the text and the alternative becomes the tooltip. The
            // action formats both unless it uses its own label.
            if ((abutton.getHotkeyAction() instanceof ReloadableAction)
                    && (abutton instanceof ConfiguredButtonAction)
                    && ((ConfiguredButtonAction) abutton).getButton().getDisplay().isDynamicLabel()) {
                ReloadableAction reloadableAction = (ReloadableAction) abutton.getHotkeyAction();
                String primaryBtnTxt = reloadableAction.getLabel(selection.first(), selection.second(), true);
                String alternativeBtnTxt = reloadableAction.getLabel(selection.first(), selection.second(), false);

                // Every panel button bound to this action is updated, not just the first one.
                for (JButton button : InternalButtonPanel.buttons(panel)) {
                    if (button.getAction() == abutton) {
                        HotkeyAction action = abutton.getHotkeyAction();
                        button.setText(action.usesOwnLabel(button)
                                ? primaryBtnTxt
                                : action.formatLabel(primaryBtnTxt));
                        button.setToolTipText(action.usesOwnLabel(button)
                                ? alternativeBtnTxt
                                : action.formatLabel(alternativeBtnTxt));
                    }
                }
            }
        }

        // allDisabled is checked after the whole pass, so the listener fires at most once per run.
        if (mustEnable && InternalButtonPanel.allDisabled(panel)) {
            InternalButtonPanel.log().info("In InternalButtonPanel.SelectionProcessor: detected all actions changed to disabled");
            InternalButtonPanel.disabledListener(panel).actionsDisabled();
        }
    }

    /**
     * Disables only buy and sell actions; all other actions keep their state.
     */
    private void disableActions() {
        for (int i = 0; i < InternalButtonPanel.actions(panel).size(); i++) {
            HotkeyButtonAction abutton = InternalButtonPanel.actions(panel).get(i);
            if (abutton.getHotkeyAction() instanceof BuyActionBase) {
                abutton.setEnabled(false);
            } else if (abutton.getHotkeyAction() instanceof SellActionBase) {
                abutton.setEnabled(false);
            }
        }
    }

    SelectionProcessor(InternalButtonPanel panel, ButtonPanelAccess access) {
        this(panel);
    }

    static void disableActions(SelectionProcessor processor) {
        processor.disableActions();
    }
}
