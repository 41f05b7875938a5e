package feature.productuniverse;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

/**
 * The products the user chose to trade in one exchange group of the product universe.
 */
public class ProductPreferences implements Serializable {

    private static final long serialVersionUID = 1L;

    private final EnumSet<Product> selected = EnumSet.noneOf(Product.class);

    public ProductPreferences() {
    }

    public ProductPreferences(Set<Product> selected) {
        if (selected != null) {
            this.selected.addAll(selected);
        }
    }

    /** Whether the user chose to trade the product in the group. */
    public synchronized boolean isSelected(Product product) {
        return selected.contains(product);
    }

    public synchronized void setSelected(Product product, boolean on) {
        if (on) {
            selected.add(product);
        } else {
            selected.remove(product);
        }
    }

    /** The chosen products, as a copy. */
    public synchronized Set<Product> getSelected() {
        return EnumSet.copyOf(selected);
    }
}
