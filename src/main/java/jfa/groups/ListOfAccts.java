package jfa.groups;

import java.util.Vector;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * The account ids of an advisor's account group, in group order.
 */
public class ListOfAccts extends Vector<String> implements ListOfXmlables<String>, DontObfuscate {
    @Override
    public Class<String> getElementClass() {
        return String.class;
    }
}
