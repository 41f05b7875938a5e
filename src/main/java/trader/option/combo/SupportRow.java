package trader.option.combo;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import jcolumn.MoveRangeDocumentListener;

/**
 * A row of the combo table that is not a leg: the closing filler row and the base of the header,
 * total and select-all rows. It holds no contract and is never part of the combo.
 */
public class SupportRow extends ComboLeg {

	/** The title shown for the row, if any. */
	private String title = "";

	public SupportRow(ComboContext context) {
		super(context);
	}

	/** A support row stands for no leg. */
	@Override
	boolean isEmptyLeg() {
		return true;
	}

	/** A text row, not a leg. */
	@Override
	public OptionComboLegData.RowType getRowType() {
		return OptionComboLegData.RowType.TEXT_ROW;
	}

	/** No padding, so an empty filler row takes no room. */
	@Override
	public Border createBorder(JComponent co, MoveRangeDocumentListener m) {
		return BorderFactory.createEmptyBorder();
	}

	/** Keeps the new title of the combo window for the row's text. */
	public void onTitleChanged(String title) {
		this.title = title == null ? "" : title;
	}

	public String getTitle() {
		return title;
	}
}
