package feature.analystaction.ui;

import java.util.Objects;

/**
 * A row of the analyst actions list: the key it is placed by and the name it is shown with.
 */
class BotAction {

    private final String key;
    private final String name;

    BotAction(String key, String name) {
        this.key = key;
        this.name = name == null ? "" : name;
    }

    /** The key the row is known and ordered by. */
    String getKey() {
        return key;
    }

    /** The name shown for the row; never null. */
    String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        BotAction other = (BotAction) o;
        return Objects.equals(key, other.key) && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, name);
    }

    @Override
    public String toString() {
        return name;
    }
}
