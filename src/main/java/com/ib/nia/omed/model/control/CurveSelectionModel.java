package com.ib.nia.omed.model.control;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.data.DataSnapshot;
import com.ib.nia.model.data.OffsetDecorator;
import com.ib.nia.model.data.PriceOffset;
import com.ib.nia.omed.model.hierarchy.UnderlyingNode;
import com.ib.nia.omed.util.ContractKey;
import com.ib.nia.omed.util.ReferenceContract;
import com.ib.nia.omed.util.ObservableFlag;
import com.ib.nia.omed.view.ViewFonts;
import com.ib.nia.omed.view.seriesnav.DoubleInputField;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Price offset controls of an underlying: the contract the offset applies to (the underlying
 * first, then its reference contracts), the kind of offset and its value. Enter in the value field
 * sends the offset through the controller.
 */
public class CurveSelectionModel implements ConfigurableFontsIf {

	/** Background of the value field while an entered offset is not sent yet. */
	private static final Color EDIT_COLOR = new Color(255, 255, 200);

	/** The offset kind box; its change type is the kind of the offset entered. */
	static class UnitBox extends ChangeTypeComboBox {
		UnitBox() {
			super(OffsetDecorator.ChangeType.values());
		}

		OffsetDecorator.ChangeType getChangeType() {
			OffsetDecorator.ChangeType type = selectedChangeType();
			return type == null ? OffsetDecorator.ChangeType.None : type;
		}
	}

	/** The offset value; a committed value is sent for the selected contract. */
	static class OffsetField extends DoubleInputField {
		private final CurveSelectionModel owner;

		OffsetField(CurveSelectionModel owner) {
			super(true, 6, 4);
			this.owner = owner;
			getTextField().setColumns(6);
		}

		@Override
		public boolean commitChange(String oldValue, String newValue) {
			return owner.sendOffset();
		}

		@Override
		public boolean isNonZero() {
			Double value = getValue();
			return value != null && value.doubleValue() != 0.0;
		}
	}

	/** Cleared while the controls are being set from the model, so their events are ignored. */
	boolean updating = true;
	final UnitBox sourceComponent = new UnitBox();
	final OffsetField valueField = new OffsetField(this);
	final JComboBox<ContractKey> comboBox = new JComboBox<>();
	/** Active while an offset is being sent; the controls are disabled meanwhile. */
	final ObservableFlag pendingFlag = new ObservableFlag(null);
	/** Active while an offset kind is chosen and its value is not sent yet. */
	private final ObservableFlag busyState = new ObservableFlag(null);
	private UnderlyingNode underlying = null;

	public CurveSelectionModel(UnderlyingNode underlying) {
		comboBox.setRenderer(new CurveListCellRenderer(this));
		comboBox.addActionListener(e -> {
			if (updating) {
				loadOffset();
			}
		});
		sourceComponent.addActionListener(new ChangeActionListener(this));
		pendingFlag.addListener(new EnablementListener(this));
		busyState.addListener((event, active) -> valueField.setBackground(
				active ? EDIT_COLOR : UIManager.getColor("TextField.background")));
		setUnderlying(underlying);
	}

	public JComponent getValueComponent() {
		return valueField;
	}

	public JComponent getUnitComponent() {
		return sourceComponent;
	}

	public JComponent getActionComponent() {
		return comboBox;
	}

	public ModelChangeEvent getBusyState() {
		return busyState;
	}

	public UnderlyingNode getUnderlying() {
		return underlying;
	}

	/** Shows the underlying and its reference contracts, and the offset of the underlying. */
	public void setUnderlying(UnderlyingNode underlying) {
		this.underlying = underlying;
		updating = false;
		try {
			comboBox.removeAllItems();
			if (underlying != null) {
				comboBox.addItem(new ContractKey(underlying.getConid(), underlying.getSymbol()));
				List<ReferenceContract> refs = underlying.getReferenceContracts();
				for (ReferenceContract ref : refs == null ? Collections.<ReferenceContract>emptyList() : refs) {
					if (!ref.getConid().equals(underlying.getConid())) {
						comboBox.addItem(new ContractKey(ref.getConid(), ref.getLabel()));
					}
				}
				comboBox.setSelectedIndex(0);
			}
		} finally {
			updating = true;
		}
		loadOffset();
		applyEnablement(pendingFlag.isActive());
	}

	/** The contract the offset applies to, INVALID_CONID when there is none. */
	public ContractID getSelectedKey() {
		Object selected = comboBox.getSelectedItem();
		return selected instanceof ContractKey ? ((ContractKey) selected).getContractId() : ContractID.INVALID_CONID;
	}

	/** True while the chosen kind leaves the price as it is, so there is no value to enter. */
	public boolean hasSelection() {
		return OffsetDecorator.ChangeType.None.equals(sourceComponent.getChangeType());
	}

	/** Disables the controls while active; otherwise enables those that have something to offer. */
	void applyEnablement(boolean active) {
		boolean enabled = !active && underlying != null;
		sourceComponent.setEnabled(enabled);
		comboBox.setEnabled(enabled && comboBox.getModel().getSize() > 1);
		valueField.setEnabled(enabled && !hasSelection());
	}

	/** Marks the entry as pending when the shown kind differs from the offset in force. */
	void refreshState() {
		DataSnapshot current = currentOffset();
		OffsetDecorator.ChangeType applied = current == null ? OffsetDecorator.ChangeType.None : current.getChangeType();
		busyState.setActive(!applied.equals(sourceComponent.getChangeType()));
	}

	/** Starts a new entry: the saved value is dropped and the value field takes the focus. */
	static void resetSelection(CurveSelectionModel model) {
		model.valueField.setSavedText("");
		if (model.valueField.getTextField().isEnabled()) {
			model.valueField.getTextField().selectAll();
			model.valueField.getTextField().requestFocusInWindow();
		}
	}

	@Override
	public void updateFonts() {
		ViewFonts.updateFonts2(sourceComponent, valueField.getTextField(), comboBox);
	}

	private DataSnapshot currentOffset() {
		ContractID id = getSelectedKey();
		VolCurveController controller = VolCurveController.getInstance();
		return controller == null || !ContractID.isValidConId(id) ? null : controller.contractDataOf().get(id);
	}

	/** Sets the controls from the offset in force for the selected contract. */
	private void loadOffset() {
		DataSnapshot current = currentOffset();
		updating = false;
		try {
			if (current == null || !current.isChanged()) {
				sourceComponent.setSelectedItem(OffsetDecorator.ChangeType.None);
				valueField.setTextValue("");
				valueField.setSavedText("");
			} else {
				sourceComponent.setSelectedItem(current.getChangeType());
				String text = Double.toString(current.getValue());
				valueField.setTextValue(text);
				valueField.setSavedText(text);
			}
		} finally {
			updating = true;
		}
		busyState.setActive(false);
		applyEnablement(pendingFlag.isActive());
	}

	/** Sends the entered offset for the selected contract; false when there is nothing to send. */
	boolean sendOffset() {
		ContractID id = getSelectedKey();
		VolCurveController controller = VolCurveController.getInstance();
		if (controller == null || !ContractID.isValidConId(id)) {
			return false;
		}
		OffsetDecorator.ChangeType type = sourceComponent.getChangeType();
		Double value = valueField.getValue();
		if (!OffsetDecorator.ChangeType.None.equals(type) && value == null) {
			return false;
		}
		PriceOffset offset = new PriceOffset(type, value == null ? 0.0 : value.doubleValue());
		pendingFlag.setActive(true);
		try {
			controller.customizePriceOffset(Collections.singletonList(id), offset);
		} finally {
			pendingFlag.setActive(false);
		}
		busyState.setActive(false);
		return true;
	}
}
