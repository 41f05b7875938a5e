/*
 * Tab predicate that accepts a tab whose frame is in one given window group; with flags null the
 * tab must also be a SpreadBuilderView.
 */
package feature.optionchain.ui;

import feature.spreadbuilder.ui.SpreadBuilderView;

import belvalio.WindowGroup;

import jutils.StringUtils;

import trader.tab.Tab;

import trader.tab.TabPredicate;

class GroupTabFilter implements TabPredicate {
	final WindowGroup group;
	final OpenGroupWindowListener parent;

	GroupTabFilter(OpenGroupWindowListener openGroupWindowListener, WindowGroup windowGroup) {
		this.parent = openGroupWindowListener;
		this.group = windowGroup;
	}

	@Override
	public boolean matches(Tab that) {
		StringUtils[] flags = StartupFlags.flags();
		if (flags == null && !(that instanceof SpreadBuilderView))
			return false;
		// Groups are compared by reference.
		if (that.frame().windowGroup() == this.group)
			return true;
		
		return false;
	}
}
