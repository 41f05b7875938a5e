/*
 * Vector of AccountAlias entries usable as a ListOfXmlables, reporting AccountAlias as element
 * class and no element name.
 */
package jfa.alias;

import java.util.Vector;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

public class ListOfAccountAliases extends Vector<AccountAlias> implements ListOfXmlables<AccountAlias>, DontObfuscate {

    @Override
    public Class<AccountAlias> getElementClass() {
        return AccountAlias.class;
    }

    @Override
    public String getElementName() {
        return null;
    }

}
