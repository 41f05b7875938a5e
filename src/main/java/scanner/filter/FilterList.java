/*
 * Holds the known filter definitions, with one shared instance, and supports lookup by name, label
 * or parameter key. Selection methods build new FilterList results, so the list they read from
 * stays unchanged. selectFilters resolves each requested name to an enabled filter, asks
 * shouldShowFilter whether the view shows it, and can apply a permission check. getElementClasses
 * names the element types a flexible list of xmlables may hold.
 */
package scanner.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jutils.ArString;
import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.FlexibleListOfXmlables;

import scanner.AdvancedFilter;
import scanner.FilterData;
import scanner.ScanParameterResponse;
import scanner.filter.ui.IFilterUI;
import scanner.permission.ScannerAccessPermissions;

public class FilterList extends ArrayList<AbstractFilter> implements FlexibleListOfXmlables<AbstractFilter>,
  DontObfuscate {
  /**
   * Shared list; lookups and selections read from it and return separate lists.
   */
  public static final FilterList instance = new FilterList();

  /**
   * The four concrete element types reported through getElementClasses.
   */
  private static final Class<?>[] filterClasses = new Class<?>[]{
    RangeFilter.class,
    SimpleFilter.class,
    TripleComboFilter.class,
    VirtualFilter.class
  };

  /**
   * Index-based access; an out-of-range id throws IndexOutOfBoundsException.
   */
  public AbstractFilter getFilter(int itemId) {
    return this.get(itemId);
  }

  /**
   * Unlike findFilterById, this skips null entries and disabled filters; the first enabled match
   * wins.
   */
  private AbstractFilter findFilterByName(String filterName) {
    for (int i = 0; i < this.size(); i++) {
      AbstractFilter filter = this.get(i);
      if (filter != null && StringUtils.areEqual(filterName, filter.getName()) && filter.isEnabled()) {
        return filter;
      }
    }
    return null;
  }

  /**
   * Matches on the same name as findFilterByName but returns disabled filters too.
   */
  public AbstractFilter findFilterById(String paramName) {
    for (AbstractFilter commonFilter : this) {
      if (StringUtils.areEqual(paramName, commonFilter.getName())) {
        return commonFilter;
      }
    }
    return null;
  }

  public AbstractFilter findFilterByLabel(String label) {
    for (AbstractFilter filter : this) {
      if (StringUtils.areEqual(label, filter.getLabel())) {
        return filter;
      }
    }
    return null;
  }

  public FilterList selectVisibleFilters(ArString visibleFilters, boolean showAll, IFilterUI.FilterView filterView) {
    return selectFilters(visibleFilters, showAll, filterView, true);
  }

  /**
   * The result keeps the order of the requested names, and a repeated name adds its filter again.
   * A name with no enabled filter gives null, which shouldShowFilter rejects before getPermission
   * is reached. With withPermission set, whether a shown filter is added depends on
   * permissions.allowsFilter.
   */
  public FilterList selectFilters(ArString selectedFilters, boolean selectAll, IFilterUI.FilterView filterView, boolean withPermission) {
    FilterList selected = new FilterList();
    for (int i = 0; i < selectedFilters.size(); i++) {
      AbstractFilter filter = findFilterByName(selectedFilters.getString(i));
      boolean isComboFilter = isComboFilter(filter);
      boolean isSeparatorFilter = isSeparatorFilter(filter);
      if (shouldShowFilter(selectAll, filterView, filter, isComboFilter, isSeparatorFilter)) {
        ScannerAccessPermissions permissions = filter.getPermission();
        if (withPermission) {
          if (!permissions.allowsFilter(filter)) {
            selected.add(filter);
          }
        } else {
          selected.add(filter);
        }
      }
    }
    return selected;
  }

  /**
   * Trace: null gives false; an internal filter gives false unless selectAll is set; a view that
   * shows all gives true; otherwise hidden combos and separators give false, and any other filter
   * gives true.
   */
  private boolean shouldShowFilter(boolean selectAll, IFilterUI.FilterView filterView, AbstractFilter filter, boolean isComboFilter, boolean isSeparatorFilter) {
    if (filter != null) {
      boolean usedAsFilter;
      if (selectAll) {
        usedAsFilter = filterView.showAllFiters();
      } else {
        if (!filter.isInternal()) {
          usedAsFilter = filterView.showAllFiters();
        } else {
          return false;
        }
      }
      if (usedAsFilter) {
        return true;
      }
      if (isComboFilter) {
        return false;
      }
      if (!isSeparatorFilter) {
        return true;
      }
    }
    return false;
  }

  private boolean isSeparatorFilter(AbstractFilter filter) {
    return filter instanceof SimpleFilter && ((SimpleFilter) filter).getField() instanceof SeparatorField;
  }

  /**
   * Only a combo marked hidden counts; a visible ComboField falls through to the general rule.
   */
  private boolean isComboFilter(AbstractFilter filter) {
    return filter instanceof SimpleFilter &&
      ((SimpleFilter)filter).getField() instanceof ComboField &&
      ((ComboField)((SimpleFilter)filter).getField()).isHidden();
  }

  /**
   * Resets the flag on every filter, clearing those not in the set; membership relies on the
   * filters' equals and hashCode.
   */
  public void setSelected(Set<AbstractFilter> selectedFilters) {
    for (AbstractFilter filter : this) {
      filter.setSelected(selectedFilters.contains(filter));
    }
  }

  /**
   * Filters appear in the order their ids first occur in the filter data, each once even when
   * several of its ids match. A null filter or missing data gives an empty list.
   */
  public FilterList findFiltersFor(AdvancedFilter filter, ScanParameterResponse scanData) {
    FilterList i2Filters = new FilterList();
    if (filter != null && filter.getFilterData() != null) {
      List<FilterData> list = filter.getFilterData();
      for (int i = 0; i < list.size(); i++) {
        String id = list.get(i).getId();
        AbstractFilter filter1 = this.findFilterFor(id, scanData);
        if (filter1 != null && !i2Filters.contains(filter1)) {
          i2Filters.add(filter1);
        }
      }
    }
    return i2Filters;
  }

  /**
   * Linear scan; the first filter whose keys for this response contain the id wins.
   */
  public AbstractFilter findFilterFor(String id, ScanParameterResponse response) {
    for (int i = 0; i < this.size(); i++) {
      AbstractFilter filter;
      if ((filter = this.get(i)).getParameterKeys(response).contains(id)) {
        return filter;
      }
    }

    return null;
  }

  /**
   * removeAll drops every element equal to a collected one, so the first occurrence goes too. For
   * example, [A, B, A] leaves [B] and returns [A].
   */
  public Collection<AbstractFilter> removeDuplicates() {
    Collection<AbstractFilter> set = new HashSet<AbstractFilter>();
    Collection<AbstractFilter> overlapping = new ArrayList<AbstractFilter>();
    for (int i = 0; i < size(); i++) {
      AbstractFilter filter = get(i);
      if (set.contains(filter)) {
        overlapping.add(filter);
      } else {
        set.add(filter);
      }
    }
    if (!overlapping.isEmpty()) {
      removeAll(overlapping);
    }
    return overlapping;
  }

  @Override
  public Class<?>[] getElementClasses() {
    return filterClasses;
  }
}
