/*
 * Reports whether an AdvancedFilter holds a non-empty value for at least one parameter key, from a
 * set copied at construction.
 */
package scanner.filter;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import jutils.StringUtils;

import scanner.AdvancedFilter;

class FilterKeyMatcher {
  Set<String> keys;

  FilterKeyMatcher(Collection<String> paramKeys) {
    keys = new HashSet<String>(paramKeys);
  }

  boolean matches(final AdvancedFilter filter) {
    // An empty key set always gives false.
    return keys.stream().anyMatch(key -> matchesKey(filter, key));
  }

  private static boolean matchesKey(final AdvancedFilter filter, String key) {
    return !StringUtils.isEmpty(filter.getValue(key));
  }
}
