/*
 * Tab predicate that accepts only a WintabTab whose facade satisfies the given PatternMatch;
 * WindowTabDispatcher builds one per resolve call for TabManager.findTab.
 */
package trader.common.factory;

import jutils.StringUtils;

class SelectionTabFilter implements trader.tab.TabPredicate {
  final veldaren.wintab.PatternMatch matcher;
  final WindowTabDispatcher owning;

  SelectionTabFilter(WindowTabDispatcher dispatcher, veldaren.wintab.PatternMatch matcher) {
    this.owning = dispatcher;
    this.matcher = matcher;
  }

  @Override
  public boolean accepts(trader.tab.Tab tab) {
    StringUtils[] snapshot = AbstractFrame.snapshot();
    boolean result = tab instanceof veldaren.wintab.WintabTab;

    // When snapshot is null, any WintabTab passes without consulting matcher; a null tab fails
    // instanceof and is rejected.
    if (snapshot != null) {
      if (result) {
        result = this.matcher.matches(((veldaren.wintab.WintabTab) tab).getFacade());
      } else {
        result = false;
      }
    }

    return result;
  }

  /** The predicate's test, as accepts decides it. */
  @Override
  public boolean matches(trader.tab.Tab tab) { return accepts(tab); }
}
