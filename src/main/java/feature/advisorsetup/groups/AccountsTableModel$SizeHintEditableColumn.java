package feature.advisorsetup.groups;

import java.awt.Component;
import java.util.function.IntSupplier;

import jtable.basic.CellContext;
import jtable.basic.EditableColumn;

/**
 * Editable column of the allocation tables whose width comes from the supplier it is built with.
 */
public abstract class AccountsTableModel$SizeHintEditableColumn<R, C extends CellContext<R>>
		extends EditableColumn<R, C> implements SizeHint {

	private final IntSupplier widthSupplier;

	protected AccountsTableModel$SizeHintEditableColumn(IntSupplier widthSupplier) {
		this.widthSupplier = widthSupplier;
	}

	@Override
	public IntSupplier getWidthSupplier() {
		return widthSupplier;
	}

	/** The supplier's width; see SizeHint for a missing supplier. */
	@Override
	public int getPreferredWidth() {
		return SizeHint.super.getPreferredWidth();
	}

	/** Prepares the editor component through configureEditor. */
	@Override
	public void prepareEditor(C context, R row, Component editor, boolean selected) {
		configureEditor(context, row, editor, selected);
	}

	/** Fills the editor for the row; by default a text editor gets the cell value's text. */
	public void configureEditor(C context, R row, Component editor, boolean selected) {
		updateTextField(context, row, editor, selected);
	}

	/** The width when the column is expanded; by default the preferred width. */
	public int getExpandedWidth() {
		return getPreferredWidth();
	}
}
