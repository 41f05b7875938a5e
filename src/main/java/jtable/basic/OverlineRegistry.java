/*
 * A cache of overline objects keyed by data type, built lazily from the row source's builders.
 * Rows arriving through applyRow are passed to each overline. The set and lookup methods go
 * through the same map, and closeAll or removeOverline close overlines before they leave it.
 */
package jtable.basic;

import java.util.HashMap;

import jtable.jtsrow.Row;
import jtable.overline.Overline;
import jtable.overline.OverlineBuilder;
import jtable.overline.OverlineDataType;

public class OverlineRegistry<IR extends Row> extends HashMap<OverlineDataType, Overline<IR>> {

	private final RowSource2<IR> rowSource;

	public OverlineRegistry( RowSource2<IR> rowSource) {
		this.rowSource = rowSource;
	}

	/**
	 * Asks the row source for a builder only on a miss; a null builder means the type is
	 * unsupported and null is returned, with nothing stored.
	 */
	public Overline<IR> getOrCreateOverline( OverlineDataType overlineType) {
		if ( !this.containsKey( overlineType)) {
			OverlineBuilder<IR> builder = rowSource.createOverlineModel( overlineType );
			if ( builder == null) {
				return null;
			}
			Overline<IR> overline = builder.build( rowSource);
			// Stored under the builder's own type, so later lookups hit the cache only when that
			// equals the requested type.
			put( builder.getType(), overline );
			return overline;
		} else {
			return get( overlineType);
		}
	}


	public void applyRow(IR row) {
		for (Overline<IR> q : this.values() ) {
			q.apply(row);
		}
	}

	/**
	 * updateUI also decides whether a missing overline may be created; without it the value is
	 * dropped.
	 */
	public void setOverlayValue( int rowId, OverlineDataType overlineType, boolean updateUI) {
		Overline<IR> overlay = get( overlineType);
		if ( overlay == null && updateUI) {
			overlay = getOrCreateOverline( overlineType);
		}
		if ( overlay == null) {
			return;
		} else {
			overlay.setValue( rowId, updateUI);
		}
	}

	/**
	 * allowRecreate both permits creating a missing overline and is passed on to setRow.
	 */
	public void setOverlayRow(IR row, OverlineDataType overlineType, boolean allowRecreate) {
		Overline<IR> overlay = get( overlineType);
		if ( overlay == null && allowRecreate) {
			overlay = getOrCreateOverline( overlineType);
		}
		if ( overlay == null) {
			return;
		}
		overlay.setRow(row,allowRecreate);
	}

	/**
	 * Null values are skipped; the map is emptied only after every overline is closed.
	 */
	public synchronized void closeAll() {
		for (Overline<IR> t : this.values() ) {
			if ( t == null) { continue; }
			t.close();
		}
		this.clear();
	}

	public synchronized void removeOverline( OverlineDataType dataType) {
		Overline<IR> overlay = remove( dataType);
		if ( overlay == null) {
			return;
		} else {
			overlay.close();
		}
	}

	/**
	 * False when no overline of that type exists.
	 */
	public boolean overlayAccepts(IR row, OverlineDataType overlineDataType) {
		Overline<IR> overlay = get( overlineDataType);
		if ( overlay == null) {
			return false;
		}
		return overlay.accepts(row);
	}

	public OverlineBuilder<IR> getOverlayModel( OverlineDataType overlineDataType) {
		Overline<IR> modelTable = get( overlineDataType);
		if ( modelTable == null) {
			return null;
		} else {
			return modelTable.getBuilder();
		}
	}
}
