package feature.optionhedger;

import java.util.Objects;

/**
 * Identifies a hedge table row by its name (symbol or account id) and its expansion state, so the
 * table can tell a row apart from the same row in another view.
 */
public final class HedgeKey {
    private final String name;
    private final UnderlyingOrAccount.ExpansionState state;

    public HedgeKey(String name, UnderlyingOrAccount.ExpansionState state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return this.name;
    }

    public UnderlyingOrAccount.ExpansionState getState() {
        return this.state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HedgeKey)) {
            return false;
        }
        HedgeKey other = (HedgeKey) o;
        return Objects.equals(this.name, other.name) && this.state == other.state;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name, this.state);
    }

    @Override
    public String toString() {
        return this.name + "/" + this.state;
    }
}
