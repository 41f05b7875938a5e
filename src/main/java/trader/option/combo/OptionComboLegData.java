package trader.option.combo;

/** The rows of the option combo table. */
public final class OptionComboLegData {

	/** The kind of a row of the combo table. */
	public enum RowType {
		/** The header of the combo. */
		COMBO_HEADER,
		/** A leg of the combo. */
		LEG,
		/** A leg being added, not yet part of the combo. */
		TEMP_ROW,
		/** The underlying of the combo. */
		UNDERLYING,
		/** A line of text, e.g. a hint. */
		TEXT_ROW,
		/** The net total of the legs. */
		TOTAL
	}

	private OptionComboLegData() {
	}
}
