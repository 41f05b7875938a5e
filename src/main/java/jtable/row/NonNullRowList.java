package jtable.row;

import java.util.ArrayList;
import java.util.Collection;

import jutils.StringUtils;

/**
 * Null rows are reported through StringUtils.error but still stored; nulls are not rejected.
 */
public class NonNullRowList extends ArrayList<RowNode> {

	@Override
	public void add( final int index, final RowNode rd) {

		final boolean invert = BaseRowTable.isGui();

		if (!invert) {

			if ( rd == null) {

				this.onNullAddedWarning();
			}
			super.add( index, rd);
		}
	}

	@Override
	public boolean add(final RowNode rd) {

		if (rd == null) {

			this.onNullAddedWarning();
		}
		return super.add(rd);
	}

	@Override
	public boolean addAll(final Collection<? extends RowNode> c) {

		final boolean invert = BaseRowTable.isGui();

		// The null check runs on the whole collection before adding, so one warning covers any
		// number of nulls.
		final boolean result = c.contains(null);

		if (!invert) {

			if (result) {

				this.onNullAddedWarning();
			}
			return super.addAll( c);
		}
		return result;
	}

    @Override
	public boolean addAll(final int index, final Collection<? extends RowNode> c) {

    	final boolean invert = BaseRowTable.isGui();

    	final boolean result = c.contains(null);

		if ( !invert) {

			if (result) {

				this.onNullAddedWarning();
			}
			return super.addAll(index, c);
		}
		return result;
	}

	@Override
	public RowNode set(final int index, final RowNode rd) {

		final boolean invert = BaseRowTable.isGui();

		// Returns the replaced element, as ArrayList.set does; a null rd is reported and still
		// stored.
		RowNode previous = rd;

		if (!invert) {

			if (rd == null) {

				StringUtils.error("NULL can't be set");
			}
			previous = super.set(index, rd);
		}

		return previous;
	}

	private void onNullAddedWarning() {

		StringUtils.error("NULL can't be added");
	}
}
