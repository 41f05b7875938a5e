/*
 * Holds one model's id, name and description as fixed values, with null read as an empty string.
 */
package jalrotor.models;

import java.util.Objects;

/** An investment model of an advisor: its id (code), its name and what it is for. */
public final class ModelInfo {

    private final String id;
    private final String name;
    private final String description;

    public ModelInfo( String id, String name, String description) {
        this.id = id == null ? "" : id;
        this.name = name == null ? "" : name;
        this.description = description == null ? "" : description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals( Object o) {
        // Description is left out, so two models with the same id and name but different
        // descriptions are equal and hash alike.
        return o instanceof ModelInfo && ((ModelInfo) o).id.equals( id) && ((ModelInfo) o).name.equals( name);
    }

    @Override
    public int hashCode() {
        return Objects.hash( id, name);
    }

    @Override
    public String toString() {
        // An empty name falls back to the id, so id "M1" with name "" shows as "M1".
        return name.isEmpty() ? id : name;
    }
}
