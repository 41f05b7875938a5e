package trader.option.combo;

/**
 * Empty slot for a leg being added below the target header; an extra leg replaces it at its index.
 */
class TempRow extends ComboLeg {

	/** The row source that built this slot. */
	final ComboFullRows rows;

	TempRow(ComboFullRows rows, ComboContext ctx) {
		super(ctx);
		this.rows = rows;
	}

	@Override
	public OptionComboLegData.RowType getRowType() {
		return OptionComboLegData.RowType.TEMP_ROW;
	}
}
