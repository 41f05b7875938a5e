package feature.advisorsetup.models;

import java.util.Objects;

/**
 * A vendor model of the model marketplace: the name it is listed under and the page it is
 * browsed at.
 */
public final class VendorModel {

    private final String name;
    private final String url;

    public VendorModel(String name, String url) {
        this.name = name == null ? "" : name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VendorModel && name.equals(((VendorModel) o).name) && Objects.equals(url, ((VendorModel) o).url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, url);
    }

    @Override
    public String toString() {
        return name;
    }
}
