/*
 * Resolves windows for a PatternMatch by walking ApplicationFactory2's registered components in
 * order. Tab managers are searched for a matching WintabTab, and other components that are
 * WintabResolvers are asked in turn. Each call builds a fresh SelectionTabFilter from the matcher.
 * The dispatcher is not in that list itself, so it is never asked about its own results.
 */
package trader.common.factory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jutils.StringUtils;

class WindowTabDispatcher implements veldaren.wintab.WintabResolver {
  final ApplicationFactory2 owner;

  WindowTabDispatcher(ApplicationFactory2 owner) {
    this.owner = owner;
  }

  @Override
  public veldaren.wintab.WintabWindow resolveContract(veldaren.wintab.PatternMatch matcher) {
    veldaren.wintab.WintabWindow result = null;

    trader.tab.TabPredicate tabFilter = this.createFilter(matcher);

    InnerBlock:
    {
      StringUtils[] snapshot = AbstractFrame.snapshot();

      Iterator<?> iterator = this.owner.componentIterator();
      while (iterator.hasNext()) {
        Component2 component = (Component2) iterator.next();
        boolean candidate = component instanceof trader.tab.TabManager;

        if (snapshot != null) {
          if (candidate) {
            trader.tab.Tab tab = ((trader.tab.TabManager) component).findTab(tabFilter);

            if (snapshot == null) {
              result = ((veldaren.wintab.WintabTab) tab).getFacade();
              break InnerBlock;
            }

            if (tab instanceof veldaren.wintab.WintabTab) {
              result = ((veldaren.wintab.WintabTab) tab).getFacade();
              break InnerBlock;
            }

            continue;
          }

          candidate = component instanceof veldaren.wintab.WintabResolver;
        }

        if (!candidate) {
          continue;
        }

        veldaren.wintab.WintabWindow window = ((veldaren.wintab.WintabResolver) component).resolveContract(matcher);

        if (snapshot != null && window == null) {
          continue;
        }

        result = window;
        break;
      }
    }

    return result;
  }

  @Override
  public List<veldaren.wintab.WintabWindow> resolveContracts(veldaren.wintab.PatternMatch matcher) {
    List<veldaren.wintab.WintabWindow> result = new ArrayList<veldaren.wintab.WintabWindow>();

    trader.tab.TabPredicate tabFilter = this.createFilter(matcher);

    StringUtils[] snapshot = AbstractFrame.snapshot();

    Iterator<?> iterator = this.owner.componentIterator();
    while (iterator.hasNext()) {
      Component2 component = (Component2) iterator.next();
      boolean candidate = component instanceof trader.tab.TabManager;

      if (snapshot != null) {
        if (candidate) {
          trader.tab.Tab tab = ((trader.tab.TabManager) component).findTab(tabFilter);

          if (snapshot != null
            && tab instanceof veldaren.wintab.WintabTab) {
            result.add(((veldaren.wintab.WintabTab) tab).getFacade());
          }

          if (snapshot != null) {
            continue;
          }
        }

        candidate = component instanceof veldaren.wintab.WintabResolver;
      }

      if (!candidate) {
        continue;
      }

      List<veldaren.wintab.WintabWindow> windows = ((veldaren.wintab.WintabResolver) component).resolveContracts(matcher);

      if (snapshot != null && windows == null) {
        continue;
      }

      if (snapshot != null && !windows.isEmpty()) {
        result.addAll(windows);
      }

      if (snapshot == null) {
        break;
      }
    }

    return result;
  }

  private trader.tab.TabPredicate createFilter(final veldaren.wintab.PatternMatch matcher) {
    return new SelectionTabFilter(this, matcher);
  }
}
