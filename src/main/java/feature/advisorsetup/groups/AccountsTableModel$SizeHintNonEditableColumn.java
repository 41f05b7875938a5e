package feature.advisorsetup.groups;

import java.util.function.IntSupplier;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/**
 * Read-only column of the allocation tables whose width comes from the supplier it is built with.
 */
public abstract class AccountsTableModel$SizeHintNonEditableColumn<R, C extends CellContext<R>>
		extends NonEditableColumn<R, C> implements SizeHint {

	private final IntSupplier widthSupplier;

	protected AccountsTableModel$SizeHintNonEditableColumn(IntSupplier widthSupplier) {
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

	/** The width when the column is expanded; by default the preferred width. */
	public int getExpandedWidth() {
		return getPreferredWidth();
	}
}
