package advisor.ui;

import norrivio.attribs.Clearing;
import feature.clearing.ClearingGroup;
import feature.clearing.ClearingItem;

import jalrotor.def.AccountSpec;

import java.awt.event.ActionEvent;

import jutils.StringUtils;

/**
 * Takes the entry picked in the panel's method picker into the panel: a fixed or method entry
 * writes the target it stands for, any other entry its account, group or profile and method. The
 * panel's update listener is told afterwards.
 */
class MethodPickHandler implements ClearingGroup {
	private final AllocationPanel panel;

	MethodPickHandler(AllocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void processClearing(Clearing clearing, String accKey, AccountSpec accountSpec,
			String accountName, String profile, boolean reAssignProfiles, String allocLabel) {
		final ClearingItem picked = findRow(accKey, accountName);
		if (picked instanceof TargetTypeEntry) {
			((TargetTypeEntry) picked).select(panel);
		} else if (picked instanceof FixedMethodEntry) {
			AllocationPanel.assignAccount(panel, new AccountSpec(((FixedMethodEntry) picked).getTag().getValue()));
			AllocationPanel.assignGroup(panel, null);
			AllocationPanel.assignMethodName(panel, null);
		} else {
			AllocationPanel.assignAccount(panel, accountSpec != null ? accountSpec : AllocationPanel.defaultAccountOf(panel));
			AllocationPanel.assignGroup(panel, StringUtils.isNotEmpty(profile) ? profile
					: AccountSpec.isGroup(accountSpec) ? accountName : null);
			AllocationPanel.assignMethodName(panel, StringUtils.isNotEmpty(allocLabel) ? allocLabel : null);
		}
		AllocationPanel.panelLogger().debug("Allocation picked: {}", picked != null ? picked.getLabel() : accKey);
		AllocationPanel.updateListenerOf(panel).actionPerformed(
				new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, StringUtils.nullToEmpty(accKey)));
	}

	/** The picker entry with the key or label; null when the pick is none of the panel's entries. */
	private ClearingItem findRow(String key, String label) {
		for (ClearingItem row : AllocationPanel.rowsOf(panel)) {
			if (row == null) {
				continue;
			}
			if ((StringUtils.isNotEmpty(key) && (key.equals(row.getKey().getName()) || key.equals(row.getLabel())))
					|| (StringUtils.isNotEmpty(label) && label.equals(row.getLabel()))) {
				return row;
			}
		}
		return null;
	}
}
