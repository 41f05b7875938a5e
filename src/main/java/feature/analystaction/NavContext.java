package feature.analystaction;

import java.util.Objects;

/**
 * What the analyst actions list shows: a category (the region) and a period. Requests and loaded
 * content are matched by it.
 */
public final class NavContext {
    private final AnalystActionRegion category;
    private final AnalystActionPeriod period;

    public NavContext(AnalystActionRegion category, AnalystActionPeriod period) {
        this.category = category;
        this.period = period;
    }

    public AnalystActionRegion getCategory() {
        return category;
    }

    public AnalystActionPeriod getPeriod() {
        return period;
    }

    /** Whether content of the category and period belongs to this context. */
    public boolean matches(AnalystActionRegion otherCategory, AnalystActionPeriod otherPeriod) {
        return category == otherCategory && period == otherPeriod;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NavContext)) {
            return false;
        }
        NavContext other = (NavContext) o;
        return matches(other.category, other.period);
    }

    @Override
    public int hashCode() {
        return Objects.hash(category, period);
    }

    @Override
    public String toString() {
        return "NavContext[" + category + ", " + period + "]";
    }
}
