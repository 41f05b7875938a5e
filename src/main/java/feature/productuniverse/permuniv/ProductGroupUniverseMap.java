/*
 * A HashMap from PositionEntry to ProductGroupPreferences that also fulfils MapOfXmlables by
 * naming ProductGroup as its element class and ProductGroupPreferences as its single value class.
 * The copying constructor takes over the entries of the given map, sharing the preference objects
 * rather than cloning them.
 */
package feature.productuniverse.permuniv;

import feature.exchangegroup.PositionEntry;
import feature.productuniverse.ProductGroup;

import java.util.HashMap;
import java.util.Map;

import mivalia.MapOfXmlables;

public class ProductGroupUniverseMap extends HashMap<PositionEntry, ProductGroupPreferences> implements MapOfXmlables<ProductGroup> {
    @Override
    public Class<ProductGroup> getElementClass() {
        return ProductGroup.class;
    }

    @Override
    public Class<?>[] getValueClasses() {
        return new Class[]{ ProductGroupPreferences.class };
    }

    public ProductGroupUniverseMap() {
    }

    public ProductGroupUniverseMap(final Map<PositionEntry, ProductGroupPreferences> map) {
        super(map);
    }
}
