package jfa.groups;

import java.util.Vector;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * The account groups of an advisor, in the order they were read or created.
 */
public class ListOfGroups extends Vector<Group> implements ListOfXmlables<Group>, DontObfuscate {
    @Override
    public Class<Group> getElementClass() {
        return Group.class;
    }
}
