/*
 * Tracks expanded rows by row id. Only expanded ids are stored, so size() counts the expanded rows
 * and a missing id means collapsed.
 */
package jtable.inline;

import java.util.HashMap;
import java.util.Map;

import jtable.jtsrow.Row;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

public abstract class ExpansionState<R extends Row> implements InlineRowManager<R>, Disposable {
	private final Map<Integer, Boolean> expanded;
		
	public ExpansionState() {
      this.expanded = new HashMap<>();
   }

	@Override
	public int size() {
		return this.expanded.size();
	}

	@Override
	public boolean isExpanded( R row) {
		// A null row and an unknown id both read as collapsed.
		return (row == null) ? false : 
			(this.expanded.get( row.getId()) == null) ? false : 
				this.expanded.get( row.getId());
	}

	@Override
	public void setExpanded( R row, boolean value) {
		// A null row is reported and ignored, so the map keeps no null keys.
		if (row == null) {
			StringUtils.reportError( "IRow is null");
			return;
		} else if (value) {
			this.expanded.put( row.getId(), value);

			return;
		} else {
			this.expanded.remove( row.getId());
			return;
		}
	}
	
	
	@Override
	public void destroy() {
		this.expanded.clear();
	}

}
