/*
 * Holds one list of groups and one list of allocation profiles. Both getters always return a list,
 * since the fields start empty and each setter swaps a null argument for a new empty list.
 */
package advisor;

import allocation.profiles.ListOfAllocationProfiles;
import jfa.groups.ListOfGroups;

import mivalia.DontObfuscate;

/**
 * The groups and allocation profiles of a groups file, read from and written to XML field by field.
 */
public class FAGroupsAndProfiles implements DontObfuscate {
    private ListOfGroups m_groups = new ListOfGroups();
    private ListOfAllocationProfiles m_profiles = new ListOfAllocationProfiles();

    public FAGroupsAndProfiles() {
    }

    /**
     * Goes through the setters, so null arguments here also become empty lists.
     */
    public FAGroupsAndProfiles(ListOfGroups groups, ListOfAllocationProfiles profiles) {
        setGroups(groups);
        setProfiles(profiles);
    }

    public ListOfGroups getGroups() {
        return m_groups;
    }

    public void setGroups(ListOfGroups groups) {
        m_groups = groups == null ? new ListOfGroups() : groups;
    }

    public ListOfAllocationProfiles getProfiles() {
        return m_profiles;
    }

    public void setProfiles(ListOfAllocationProfiles profiles) {
        m_profiles = profiles == null ? new ListOfAllocationProfiles() : profiles;
    }
}
