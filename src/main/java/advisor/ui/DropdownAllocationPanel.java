package advisor.ui;

import advisor.Account2;

import feature.advisorsetup.presets.AdvisorPresetsPanel$PERSISTENCE_TYPE;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import fa.allocations.AllocationParams;

import jalrotor.models.Callback;

import jutils.StringUtils;

import trader.cm.Listener;
import trader.common.tag.Tags;
import trader.order.entry.ComboItems;
import trader.order.entry.EntryLabels;

/**
 * Editor of the default allocation by profile: a dropdown of the controller's profiles ending
 * with an edit entry. A chosen profile is written into the bound params and handed to the
 * persistence callback; the edit entry and the edit button ask the ModifyListener to edit the
 * profiles.
 */
public class DropdownAllocationPanel extends JPanel implements AllocationEditor {
	private static final long serialVersionUID = 1L;

	private final JComboBox<String> combo = new JComboBox<>();
	private final JButton editButton = new JButton(Tags.EDIT.getText());
	private final ProfilesRefreshCallback refreshCallback = new ProfilesRefreshCallback(this);
	/** Registered for profile changes of the bound controller; refills the combo. */
	private final transient Listener profilesListener = this::refill;
	private transient Account2 allocationModel;
	private transient AllocationParams params;
	private transient ModifyListener callback;
	/** Told where a changed profile is kept; null until setPersistence. */
	private transient Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> model1;
	/** Writes the chosen profile into the params, then runs model1. */
	private final transient Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> model2 = this::onProfileChosen;

	public DropdownAllocationPanel() {
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel(Tags.PROFILE.getText() + ":"));
		add(combo);
		add(editButton);
		combo.addActionListener(new ProfileSelectionListener(this));
		editButton.addActionListener(new ProfilesModifiedListener(this));
	}

	/** Sets the callback told where a profile change is kept. */
	public void setPersistence(Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> persistence) {
		this.model1 = persistence;
	}

	/** Follows the profiles of the controller from now on and shows the profile of the params. */
	@Override
	public void bind(Account2 controller, AllocationParams allocationParams, ModifyListener listener, boolean editable) {
		if (allocationModel != null) {
			allocationModel.deleteProfile(profilesListener);
		}
		this.allocationModel = controller;
		this.params = allocationParams;
		this.callback = listener;
		controller.putProfile(profilesListener);
		refill();
		combo.setEnabled(editable);
		editButton.setEnabled(editable);
	}

	/**
	 * Refills the combo with the profiles and the edit entry and selects the profile of the params,
	 * without firing the combo's listeners.
	 */
	private void refill() {
		ActionListener[] listeners = combo.getActionListeners();
		for (ActionListener l : listeners) {
			combo.removeActionListener(l);
		}
		refreshCallback.onRefresh();
		combo.addItem(ComboItems.EDIT_ITEM);
		String profile = params == null ? null : params.getProfile();
		combo.setSelectedItem(StringUtils.isEmpty(profile) ? EntryLabels.NONE : profile);
		for (ActionListener l : listeners) {
			combo.addActionListener(l);
		}
	}

	/**
	 * The edit entry is no profile: the combo goes back to the stored profile and the listener is
	 * asked to edit the profiles.
	 */
	private void onEditChosen() {
		refill();
		if (callback != null) {
			callback.onProfilesModify();
		}
	}

	private void onProfileChosen(AdvisorPresetsPanel$PERSISTENCE_TYPE type) {
		Object selected = combo.getSelectedItem();
		if (params != null && !ComboItems.isEditItem(selected)) {
			params.setProfile(selected == null || EntryLabels.NONE.equals(selected) ? null : selected.toString());
		}
		model1.execute(type);
	}

	static JComboBox<String> getCombo(DropdownAllocationPanel panel) {
		return panel.combo;
	}

	static void invokeRefresh(DropdownAllocationPanel panel) {
		panel.onEditChosen();
	}

	static ModifyListener getCallback(DropdownAllocationPanel panel) {
		return panel.callback;
	}

	static Account2 getAllocationModel(DropdownAllocationPanel panel) {
		return panel.allocationModel;
	}

	static Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> getModel1(DropdownAllocationPanel panel) {
		return panel.model1;
	}

	static Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> getModel2(DropdownAllocationPanel panel) {
		return panel.model2;
	}
}
