/*
 * Holds Group elements in a Vector and can build them from allocation profiles and plain groups.
 * It also owns the static lookup-key array that Account and Group read in their validity and blank
 * checks, and that Group's profile constructor can replace.
 */
package jfa.unified;

import java.util.Vector;

import allocation.profiles.AllocationProfile;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

// a dynamically sized array of groups
public class ListOfGroups extends Vector<Group> implements ListOfXmlables<Group>, DontObfuscate {

    private static String[] lookupKeys;
    
    static { if (ListOfGroups.getLookupKeyArray() != null) ListOfGroups.setLookupKeys( new String[2]);  }
    
    @Override public Class<Group> getElementClass() { return Group.class; }
    
    @Override
    public String getLookupKeys() {
        return null;
    }

    public ListOfGroups() {}
    
    // builds a group for each allocation profile and each group given
    public ListOfGroups(Vector<AllocationProfile> arProfiles, Vector<jfa.groups.Group> arGroups) {
        // Profiles are added before groups, so profile-built groups come first in the list; a null
        // vector is skipped.
        if (arProfiles != null) arProfiles.stream().forEach( this::addProfile);
        if (arGroups != null) arGroups.stream().forEach( this::addGroup);
    }
    
    private void addGroup(jfa.groups.Group group) {
        add( new Group( group) )  ;
    }
    
    private void addProfile(AllocationProfile profile) {
        add( new Group( profile) );
    }    

    public static void setLookupKeys( String[] array) {
        ListOfGroups.lookupKeys = array;
    }

    public static String[] getLookupKeyArray() {
        return lookupKeys;
    }
}
