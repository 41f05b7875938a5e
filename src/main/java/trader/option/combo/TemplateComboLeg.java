/*
 * An empty, temporary combo leg that keeps the full-rows template it was built from and reports
 * itself as a template row.
 */
package trader.option.combo;

/**
 * Template combo leg variant.
 */
class TemplateComboLeg extends ComboLeg {

	/** The template. */
	final ComboFullRows template;

	/** CTOR */
	TemplateComboLeg(ComboFullRows comboFullRows, ComboContext ctx) {
		super(ctx);
		this.template = comboFullRows;
	}

	@Override
	public OptionComboLegData.RowType getRowType() {
		return OptionComboLegData.RowType.TEMP_ROW;
	}

}
