/*
 * ArrayList of RowNode whose add, addAll and set overrides report a null element through
 * StringUtils.error before delegating to ArrayList.
 */
package jtable.row;

import java.util.ArrayList;
import java.util.Collection;

import jutils.StringUtils;

public class NonNullRowList extends ArrayList<RowNode> {

	@Override
	public void add( final int index, final RowNode rd) {

		if ( rd == null) {

			this.onNullAddedWarning();
		}
		super.add( index, rd);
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

		// If StringUtils.error returns normally, super.addAll still inserts the whole collection,
		// nulls included.
		if (c.contains(null)) {

			this.onNullAddedWarning();
		}
		return super.addAll( c);
	}

    @Override
	public boolean addAll(final int index, final Collection<? extends RowNode> c) {

		if (c.contains(null)) {

			this.onNullAddedWarning();
		}
		return super.addAll(index, c);
	}

	@Override
	public RowNode set(final int index, final RowNode rd) {

		// The same applies to set: after the report, the null is stored if error returns.
		if (rd == null) {

			StringUtils.error("NULL can't be set");
		}
		return super.set(index, rd);
	}

	private void onNullAddedWarning() {

		StringUtils.error("NULL can't be added");
	}
}
