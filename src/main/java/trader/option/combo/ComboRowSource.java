package trader.option.combo;

import java.awt.Font;

/** A group of rows of the combo table: the legs, the full combo or its summary. */
interface ComboRowSource {
	/** Rebuilds the rows from the combo. */
	void refresh();

	/** The font of the rows for the property, e.g. bold for totals. */
	Font fontFor(int property);

	void setFont(Font font);

	/** The step of building the combo the rows belong to. */
	int getStage();
}
