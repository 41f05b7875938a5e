package jclient.popup;

import javax.swing.JComponent;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.ModelIndexColumn;

import jtable.layout.LayoutCallback;

@SuppressWarnings("nls")
class ControlFlags implements LayoutCallback {

	final CacheFactory owner;

	ControlFlags(final CacheFactory stackedCachedFactory) {
		this.owner = stackedCachedFactory;
	}

	@Override
	public void onLayout(final Layout layout) {
		final boolean cflag = Settings.getFlags() != null;
		// The owner's column must be a ModelIndexColumn. Configuration is skipped when the layout
		// lacks its id; otherwise the layout's own column of that id is configured.
		Column col = layout.findColumn(( (ModelIndexColumn)CacheFactory.columnOf(this.owner) ).getColumnId());
		if(cflag) {
			if(col == null) return;
		}
		col.configure(CacheFactory.settingsOf(this.owner), (JComponent)CacheFactory.componentOf(this.owner));
	}
}
