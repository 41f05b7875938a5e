/*
 * Matches a tab only when its runtime class is exactly the given class, so subclasses do not
 * match.
 */
package trader.tab;

class ClassTabFilter implements TabPredicate {
	final Class type;
	final TabFrameFactory factory;

	ClassTabFilter(TabFrameFactory factory, Class c) {
		this.factory = factory;
		this.type = c;
	}

	@Override
	public boolean matches(Tab tab) {
		return tab.getClass() == type;
	}
}
