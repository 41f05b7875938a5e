package feature.rss;

import java.io.Serializable;
import java.util.Objects;

/**
 * The credit a news provider asks for: its display name and the notice shown with its stories.
 */
public final class Copyright implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String text;

    public Copyright(String name, String text) {
        this.name = name == null ? "" : name;
        this.text = text == null || text.isEmpty() ? this.name : text;
    }

    /** A credit whose notice is the provider's name. */
    public Copyright(String name) {
        this(name, null);
    }

    /** The provider's display name. */
    public String getName() {
        return name;
    }

    /** The notice shown with the provider's stories. */
    public String getText() {
        return text;
    }

    public String text() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Copyright)) {
            return false;
        }
        Copyright other = (Copyright) o;
        return name.equals(other.name) && text.equals(other.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, text);
    }

    @Override
    public String toString() {
        return text;
    }
}
