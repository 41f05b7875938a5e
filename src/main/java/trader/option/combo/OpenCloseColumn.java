/*
 * Column offering the fixed open/close choices for a leg. It reads and writes the value through
 * the combo context rather than the leg, so getValue and applyValue do nothing and the base
 * setValue path is bypassed.
 */
package trader.option.combo;

import jclient.Contract2;

import jalrorio.SeriesPoint;

import ji18n.Language;

public class OpenCloseColumn extends ComboColumn<String> {
	public OpenCloseColumn() {
		super(OptionComboLayout.OPEN_CLOSE_COLUMN);
	}

	@Override
	public String getHeaderText() {
		return Language.get("Opn/Cls");
	}

	@Override
	public String[] getValues(ComboContext context, ComboLeg row) {
		return SeriesPoint.OPEN_CLOSE_VALUES;
	}
	
	@Override
	public boolean isDirectEdit() {
		return false;
	}
	
	@Override
	public String getValue(ComboLeg data) {
		return null; //no-op
	}	

	@Override
	boolean applyValue(ComboLeg data, String val) {
		return false; //no-op
	}	

	@Override
	String getCellText(ComboContext context, ComboLeg row) {
		return context.getOpenCloseValue(row);
	}

	@Override
	public boolean isCellEditable(ComboContext context, ComboLeg row) {
		// Editable only with a context, an active combo, combo editing enabled, a contract other
		// than the placeholder that is not yet ready, and a leg that has a label.
		return context == null? false: 
			!context.isComboActive()? false: getClientSettings().isComboEditingEnabled() ?
				row.getContract() == Contract2.PLACEHOLDER? 
					false : row.isContractReady() ? false 
						: row.hasLegLabel() ? true: false
				: false;
	}

	@Override
	public void setValue(ComboContext context, ComboLeg row, Object value) {
		context.setOpenCloseValue(row, (String)value);
	}
}
