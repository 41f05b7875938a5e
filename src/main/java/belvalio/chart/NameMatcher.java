/*
 * Accepts items whose name equals the one fixed at construction, compared through
 * StringUtils.areEqual.
 */
package belvalio.chart;

import jutils.StringUtils;

class NameMatcher implements ItemFilter {

    private final String name;

    public NameMatcher(String name) {
        this.name = name;
    }

    @Override
    public boolean accept(NamedItem i) {
        boolean result = StringUtils.areEqual(this.name, i.getName());
        return result;
    }

}
