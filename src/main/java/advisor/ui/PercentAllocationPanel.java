package advisor.ui;

import advisor.Account2;

import feature.advisorsetup.presets.AdvisorPresetsPanel$PERSISTENCE_TYPE;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import fa.allocations.AllocationMethods$AllocationMethod;
import fa.allocations.AllocationParams;

import jalrotor.models.Callback;

import jutils.StringUtils;

import trader.cm.Listener;
import trader.common.tag.Tags;
import trader.order.entry.EntryLabels;

/**
 * Editor of the default allocation by group: the group, the allocation method and the percentage
 * the percentage methods use. A change is written into the bound params and then handed to the
 * persistence callback; the edit button asks the ModifyListener to edit the groups.
 */
public class PercentAllocationPanel extends JPanel implements AllocationEditor {
	private static final long serialVersionUID = 1L;

	private final JComboBox<String> groupCombo = new JComboBox<>();
	private final JComboBox<AllocationMethods$AllocationMethod> methodCombo =
			new JComboBox<>(AllocationMethods$AllocationMethod.values());
	private final JTextField percentField = new JTextField(6);
	private final JButton editButton = new JButton(Tags.EDIT.getText());
	private final RefreshCallback refreshCallback = new RefreshCallback(this);
	/** Registered for group changes of the bound controller; refills the group combo. */
	private final transient Listener groupsListener = refreshCallback::onRefresh;
	private transient Account2 allocationModel;
	private transient AllocationParams params;
	private transient ModifyListener callback;
	/** Told where a changed group is kept; null until setPersistence. */
	private transient Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> model1;
	/** Updates the method fields for the new group, then runs model1. */
	private final transient Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> model2 = this::onGroupStored;
	/** Told where a changed method is kept; null until setPersistence. */
	private transient Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> model3;
	/** Updates the percentage field for the new method, then runs model3. */
	private final transient Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> model4 = this::onMethodStored;

	public PercentAllocationPanel() {
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel(Tags.GROUP.getText() + ":"));
		add(groupCombo);
		add(editButton);
		add(new JLabel(Tags.ALLOCATION_METHOD.getText() + ":"));
		add(methodCombo);
		add(new JLabel(Tags.PERCENTAGE.getText() + ":"));
		add(percentField);
		groupCombo.addActionListener(new PresetLoadListener(this));
		methodCombo.addActionListener(new PresetSaveListener(this));
		percentField.addActionListener(new PresetSaveListener(this));
		editButton.addActionListener(new GroupsModifiedListener(this));
	}

	/** Sets the callback told where group and method changes are kept. */
	public void setPersistence(Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> persistence) {
		this.model1 = persistence;
		this.model3 = persistence;
	}

	/**
	 * Follows the groups of the controller from now on and shows the group, method and percentage
	 * of the params.
	 */
	@Override
	public void bind(Account2 controller, AllocationParams allocationParams, ModifyListener listener, boolean editable) {
		if (allocationModel != null) {
			allocationModel.deleteGroup(groupsListener);
		}
		this.allocationModel = controller;
		this.params = allocationParams;
		this.callback = listener;
		controller.putGroup(groupsListener);
		refreshCallback.onRefresh();
		// The stored values are shown without firing the listeners, which would write them back.
		selectSilently(groupCombo, StringUtils.isEmpty(allocationParams.getGroup()) ? EntryLabels.NONE : allocationParams.getGroup());
		selectSilently(methodCombo, AllocationMethods$AllocationMethod.getByFullName(allocationParams.getMethod()));
		percentField.setText(allocationParams.getPercentage() == null ? "" : allocationParams.getPercentage());
		groupCombo.setEnabled(editable);
		methodCombo.setEnabled(editable);
		percentField.setEnabled(editable);
		editButton.setEnabled(editable);
		updatePercentField();
	}

	private static void selectSilently(JComboBox<?> combo, Object item) {
		ActionListener[] listeners = combo.getActionListeners();
		for (ActionListener l : listeners) {
			combo.removeActionListener(l);
		}
		combo.setSelectedItem(item);
		for (ActionListener l : listeners) {
			combo.addActionListener(l);
		}
	}

	/** The selected group, null for the none entry. */
	private String selectedGroup() {
		Object selected = groupCombo.getSelectedItem();
		return selected == null || EntryLabels.NONE.equals(selected) ? null : selected.toString();
	}

	// writes the selected group into the params
	private void groupChanged() {
		if (params != null) {
			params.setGroup(selectedGroup());
		}
	}

	// writes the selected method and, for the percentage methods, the percentage into the params
	private void methodChanged() {
		if (params == null) {
			return;
		}
		AllocationMethods$AllocationMethod method = (AllocationMethods$AllocationMethod) methodCombo.getSelectedItem();
		params.setMethod(method == null ? null : method.stringRepresentation());
		params.setPercentage(isPercentMethod(method) && StringUtils.isNotEmpty(percentField.getText().trim())
				? percentField.getText().trim() : null);
	}

	private static boolean isPercentMethod(AllocationMethods$AllocationMethod method) {
		return method == AllocationMethods$AllocationMethod.PCT_CHANGE || method == AllocationMethods$AllocationMethod.PCT_ROLL;
	}

	// the percentage is editable only for the percentage methods of a chosen group
	private void updatePercentField() {
		boolean percent = isPercentMethod((AllocationMethods$AllocationMethod) methodCombo.getSelectedItem());
		percentField.setEnabled(methodCombo.isEnabled() && percent && selectedGroup() != null);
	}

	private void onGroupStored(AdvisorPresetsPanel$PERSISTENCE_TYPE type) {
		methodCombo.setEnabled(groupCombo.isEnabled() && selectedGroup() != null);
		updatePercentField();
		model1.execute(type);
	}

	private void onMethodStored(AdvisorPresetsPanel$PERSISTENCE_TYPE type) {
		updatePercentField();
		model3.execute(type);
	}

	static ModifyListener getCallback(PercentAllocationPanel panel) {
		return panel.callback;
	}

	static Account2 getAllocationModel(PercentAllocationPanel panel) {
		return panel.allocationModel;
	}

	static JComboBox<String> getGroupCombo(PercentAllocationPanel panel) {
		return panel.groupCombo;
	}

	static void invokeGroupChanged(PercentAllocationPanel panel) {
		panel.groupChanged();
	}

	static void invokeMethodChanged(PercentAllocationPanel panel) {
		panel.methodChanged();
	}

	static Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> getModel1(PercentAllocationPanel panel) {
		return panel.model1;
	}

	static Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> getModel2(PercentAllocationPanel panel) {
		return panel.model2;
	}

	static Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> getModel3(PercentAllocationPanel panel) {
		return panel.model3;
	}

	static Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> getModel4(PercentAllocationPanel panel) {
		return panel.model4;
	}
}
