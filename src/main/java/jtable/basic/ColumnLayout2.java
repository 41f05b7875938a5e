/*
 * An ordered list of column descriptions that can be searched by position, id, header text or
 * model index and turned into a Swing TableColumnModel. toColumnModelBy and rebuildColumnModel
 * both build each TableColumn through appendColumn, which picks the identifier according to the
 * IdentifierMethod. rebuildColumnModel keeps the column order of an existing model where headers
 * match. The list is not a Swing model itself: each conversion returns a new
 * DefaultTableColumnModel.
 */
package jtable.basic;

import java.util.ArrayList;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jcolumn.ModelIndexColumn;

import jutils.StringUtils;

public class ColumnLayout2 extends ArrayList<IColumn> {

	public static final int NOT_FOUND = -1;

	/**
	 * Returns null for an index out of range, where get would throw.
	 */
	public IColumn getColumnAt( int columnIndex) {
		if (columnIndex >= 0 && columnIndex < size() ) {
			return get( columnIndex);
		}
		return null;
	}

	public IColumn getColumn( int columnIndex) {
		return getColumnAt( columnIndex);
	}

	/** Position of the first column with this id, or NOT_FOUND. */
	public int indexOfId( int columnId) {
		for (int i=0; i<size(); i++ ) {
			IColumn e = get( i);
			// Null entries are skipped, so the list may hold gaps.
			if ( e != null && e.getColumnId() == columnId) {
				return i;
			}
		}
		return NOT_FOUND;
	}

	/** Whether a column with this id is present. */
	public boolean containsColumnId( int columnId) {
		return indexOfId( columnId) != NOT_FOUND;
	}

	public IColumn getColumnByHeader( String headerText) {
		for (IColumn e : this) {
			if (e != null && StringUtils.same(headerText, e.getHeaderText())) {
				return e;
			}
		}
		return null;
	}

	public int indexOfModelColumn( int modelIndex) {
		int ret = NOT_FOUND;
		for (int i=0; i<size(); i++ ) {
			IColumn e = get( i);
			// Only ModelIndexColumn entries carry a model index; other entries never match.
			boolean incompatible = !(e instanceof ModelIndexColumn);
			if ( incompatible) {
				continue;
			}
			int modelIndex2 = ((ModelIndexColumn)e).getModelIndex();
			if ( modelIndex2 == modelIndex) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	public boolean hasModelColumn( int modelColumnIndex) {
		return indexOfModelColumn( modelColumnIndex) != NOT_FOUND;
	}

	/**
	 * True as soon as any one index is present, not all of them; no arguments gives false.
	 */
	public boolean containsModelColumns( int... modelIndices) {
		boolean ret = false;
		for (int i : modelIndices) {
			int index = indexOfModelColumn( i);
			if ( index != NOT_FOUND) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public void addColumns(IColumn[] newColumns) {
		for (int i=0; i<newColumns.length; i++) {
			IColumn q = newColumns[i];
			add(q);
		}
	}

	/**
	 * Equal only when both sizes match and each position holds ModelIndexColumns with the same
	 * model index; a column without a model index at any position makes the result false.
	 */
	public boolean isSameOrder( ColumnLayout2 other) {
		boolean ret = true;
		int size = size();
		if ( size != other.size() ) {
			ret = false;
		} else {
			for (int i=0; i<size; i++) {
				IColumn col1 = get( i);
				IColumn col2 = other.get( i);
				int model1 = getModelIndex( col1);
				int model2 = getModelIndex( col2);
				if ( model1 == Integer.MAX_VALUE || model2 == Integer.MAX_VALUE) {
					ret = false;
				} else {
					if ( model1 != model2) {
						ret = false;
					}
				}
				if ( !ret) {
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Integer.MAX_VALUE marks a column that has no model index.
	 */
	private int getModelIndex(IColumn col1) {
		int ret = Integer.MAX_VALUE;
		boolean incompatible = !(col1 instanceof ModelIndexColumn);
		if (!incompatible) {
			ret = ((ModelIndexColumn)col1).getModelIndex();
		}
		return ret;
	}

	public TableColumnModel toColumnModel() {
		return toColumnModelBy( ArIColumn.IdentifierMethod.NONE);
	}

	/** A new column model of the layout, as toColumnModel. */
	public TableColumnModel getColumnModel() {
		return toColumnModel();
	}

	public TableColumnModel columnModel() {
		return toColumnModel();
	}

	public TableColumnModel getColumns() {
		return toColumnModel();
	}

	public TableColumnModel createColumnModel() {
		return toColumnModel();
	}

	public TableColumnModel createColumnModel( ArIColumn.IdentifierMethod index_type) {
		return toColumnModelBy( index_type);
	}

	/**
	 * Null entries are skipped, but j is still the list position, so [A, null, C] yields
	 * TableColumns with model indices 0 and 2.
	 */
	public TableColumnModel toColumnModelBy( ArIColumn.IdentifierMethod index_type) {
		DefaultTableColumnModel ret = new DefaultTableColumnModel();
		for (int j=0; j<size(); j++ ) {
			IColumn e = get( j);
			if ( e != null) {
				appendColumn(ret, j, e, index_type);
			}
		}
		return ret;
	}

	public TableColumn appendColumn( TableColumnModel addTo, int viewIndex, IColumn col, ArIColumn.IdentifierMethod index_type) {

		// The TableColumn's model index is this layout position, not a ModelIndexColumn's model
		// index; the header value set here is replaced by the header text below.
		TableColumn tc = new TableColumn( viewIndex, col.getHeaderValue());
		if ( col instanceof ExpandableColumn) {
			tc.setMaxWidth( ((ExpandableColumn)col).getMaxWidth() );
		}
		if ( col instanceof ValueProvider) {
			tc.setMinWidth( ((ValueProvider)col).getMinWidth() );
		}
		tc.setHeaderValue( col.getHeaderText() );
		if ( col.getHeaderRenderer() != null) {
			tc.setHeaderRenderer( col.getHeaderRenderer() );
		}
		// TYPE and CLASS both use the column's class, so two columns of one class share an
		// identifier; methods not handled here leave the identifier unset.
		switch( index_type) {
		case TYPE:
		case CLASS:
			tc.setIdentifier( col.getClass() );
			break;
		case MODEL_INDEX:
			if ( col instanceof ModelIndexColumn) {
				tc.setIdentifier( ((ModelIndexColumn)col).getModelIndex() );
			} else {
				StringUtils.warn( "Incompatible method:" + index_type + " with " + col);
			}
			break;
		case COLUMN_ID:
			tc.setIdentifier( col.getColumnId() );
			break;
		default:
			StringUtils.warn( "Unexpected ID method:" + index_type);
		}
		addTo.addColumn(tc);
		return tc;
	}

	/**
	 * Keeps the order of an existing model. For each existing column, the first unclaimed layout
	 * column whose header text starts its header is appended. Leftover columns follow in layout
	 * order. Example: existing headers "Price Bid", "Qty" with layout ["Qty", "Price"] gives
	 * Price, then Qty. A null or empty model falls back to a plain build.
	 */
	public TableColumnModel rebuildColumnModel( ArIColumn.IdentifierMethod index_type, TableColumnModel refreshTo) {
		TableColumnModel ret;

		if ( refreshTo != null && refreshTo.getColumnCount() >= 1) {
			DefaultTableColumnModel newModel = new DefaultTableColumnModel();
			boolean[] added = new boolean[size()];
			for (int i=0; i < refreshTo.getColumnCount(); i++) {
				String header = refreshTo.getColumn(i).getHeaderValue().toString();
				for (int left=0; left<size(); left++ ) {
					IColumn col = get(left);
					if ( col == null || added[ left]) {
						continue;
					}
					// Prefix match: an existing header that starts with a column's header text
					// claims it, and the first unclaimed layout column wins. A short header text can
					// therefore capture a longer one.
					int ind = header.indexOf(col.getHeaderText());
					if ( ind == 0) {
						appendColumn(newModel, left, col, index_type);
						added[ left] = true;
						break;
					}
				}
			}
			for (int unadded = 0; unadded<size(); unadded++ ) {
				if ( !added[unadded] && get(unadded) != null) {
					appendColumn(newModel, unadded, get(unadded), index_type);
				}
			}
			ret = newModel;
		} else {
			ret = this.toColumnModelBy( index_type);
		}
		return ret;
	}

	/** Linear search for the column whose model index equals the table column's identifier. */
	public IColumn findByTableColumn( TableColumn tableColumn) {
		/** convert the model index to Integer */
		Object identifier = tableColumn.getIdentifier();
		// Only Integer identifiers can match, as set by the MODEL_INDEX method; class identifiers,
		// or the header value JTable returns for an unset identifier, give null.
		if (!(identifier instanceof Integer)) {
			return null;
		}
		int modelColumnIndex = (Integer)identifier;
		IColumn ret = null;
		for (IColumn col : this) {
			boolean incompatible = !(col instanceof ModelIndexColumn);
			if (incompatible) {
				continue;
			}
			ModelIndexColumn modelColumn = (ModelIndexColumn) col;
			if ( modelColumnIndex == modelColumn.getModelIndex() ) {
				ret = col;
				break;
			}
		}
		return ret;
	}
}
