package jfa.unified;

import mivalia.DontObfuscate;

/**
 * The unified groups file: groups and profiles alike as one list of groups, read from and written
 * to XML field by field.
 */
public class FAGroups implements DontObfuscate {
    private ListOfGroups m_groups = new ListOfGroups();

    public ListOfGroups getGroups() {
        return m_groups;
    }

    public void setGroups(ListOfGroups groups) {
        m_groups = groups == null ? new ListOfGroups() : groups;
    }
}
