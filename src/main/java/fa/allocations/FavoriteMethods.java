/*
 * List of method names that also serves as a ListOfXmlables of String, with a copy constructor; it
 * reports String as element class and no element name.
 */
package fa.allocations;

import java.util.ArrayList;

import mivalia.ListOfXmlables;

public class FavoriteMethods extends ArrayList<String> implements ListOfXmlables<String> {

    public FavoriteMethods(FavoriteMethods favoriteMethods) {
        super(favoriteMethods);
    }

    public FavoriteMethods() {
    }

    @Override
    public Class getElementClass() {
        return String.class;
    }

    @Override
    public String getElementName() {
        return null;
    }
}
