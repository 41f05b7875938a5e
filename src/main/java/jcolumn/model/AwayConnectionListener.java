package jcolumn.model;

import java.awt.Rectangle;

import veldaren.JTSCombo;
import veldaren.table.EditorComponent;

/**
 * The hot list of the shares editor: a choice picked from the list is put into the editor's combo
 * as the value typed, and the list opens where the combo is.
 */
class AwayConnectionListener implements EditorComponent<ComboChoice> {
	private final FundSharesColumnModel model;
	private final JTSCombo<?> combo;

	AwayConnectionListener(FundSharesColumnModel model, JTSCombo<?> combo) {
		this.model = model;
		this.combo = combo;
	}

	@Override
	public void value(ComboChoice choice) {
		combo.value(choice == null ? "" : choice.getValue());
	}

	@Override
	public void requestFocus() {
		combo.requestFocus();
	}

	@Override
	public Rectangle getBounds() {
		return combo.getBounds();
	}

	@Override
	public boolean openOnSingleClick() {
		return combo.openOnSingleClick();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + String.valueOf(model) + "]";
	}
}
