package feature.productuniverse;

import feature.exchangegroup.ExchangeGroup;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The exchange group product universe: the products the user chose in each exchange group.
 */
public class ProductUniverse {

    private final Map<ExchangeGroup, ProductPreferences> groupPreferences = Collections.synchronizedMap(new LinkedHashMap<>());

    /** The chosen products by exchange group; the live map. */
    public Map<ExchangeGroup, ProductPreferences> getGroupPreferences() {
        return groupPreferences;
    }

    /** Sets the products chosen in the group; null preferences drop the group. */
    public void setPreferences(ExchangeGroup group, ProductPreferences preferences) {
        if (preferences == null) {
            groupPreferences.remove(group);
        } else {
            groupPreferences.put(group, preferences);
        }
    }
}
