package feature.advisorsetup.core.filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jutils.StringUtils;

/**
 * The risk filters chosen for an allocation group or profile, by name, in the order chosen.
 */
public class FilterSelection {

    private final List<String> filters;

    public FilterSelection(List<String> filters) {
        this.filters = filters == null ? new ArrayList<>() : new ArrayList<>(filters);
    }

    public List<String> getFilters() {
        return Collections.unmodifiableList(filters);
    }

    /** Valid when at least one filter is chosen and every chosen name has text. */
    public boolean isValid() {
        if (filters.isEmpty()) {
            return false;
        }
        for (String filter : filters) {
            if (!StringUtils.hasText(filter)) {
                return false;
            }
        }
        return true;
    }
}
