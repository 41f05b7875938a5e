/*
 * Stores an enum selection as a list of constant names and decodes it lazily into an unmodifiable
 * EnumSet, which stays cached until setSelected replaces it. Subclasses supply only the enum
 * class. Equality, hashing and text all go through the decoded set, so two selections of the same
 * class with the same constants are equal whatever order their names were stored in.
 */
package app.utils;

import com.ib.jolt.util.Enums;

import ia.altatec.VolPriceChoice;
import ia.altatec.VolPriceChoiceSelection;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import jutils.ArString;

import mivalia.DontObfuscate;

/** Base class to maintain a selection of values from an enum */
public abstract class EnumSelection<S extends Enum<S>> implements DontObfuscate {
    private ArString m_types; // xml
    /**
     * Decoded view of m_types; it is transient, so it starts null and is rebuilt on the first
     * getSelected after loading.
     */
    private transient Set<S> cached;

    static {if (guard() != null) setGuard(new String[1]);}
    
    /** @return the enum this class selects values from */
    protected abstract Class<S> getEnumClass();


    public void resetTypes() {
        if (m_types == null) m_types = new ArString();
    }

    public Set<S> getSelected() {
        if (cached == null) {
            Set<S> selected = EnumSet.noneOf(getEnumClass() );
            
            if (m_types != null) {
                for (String t : m_types) {
                    // Names that match no constant give null and are dropped, so stale names in
                    // stored data are ignored rather than failing.
                    S type = Enums.valueOf(getEnumClass(), t, null);
                    if (type != null) selected.add(type);
                }
            }
            
            cached = Collections.unmodifiableSet(selected);
        }
        return cached;
    }

    public boolean setSelected(Set<S> selected) {
        if (selected == null) return false;

        // Returns false and leaves the stored names untouched when the new set equals the current
        // selection.
        if (selected.equals(getSelected() ) ) return false;
        
        cached = Enums.copyOf(selected, getEnumClass() );
        m_types.clear();
        for (S e: selected) {
            String name = Enums.name(e );
            if (name != null) m_types.add(name);
        }
        return true;
    }

    public boolean selectFrom(EnumSelection<S> src) {
        if (src == null) return false;
        
        // Returns true only if the source's selection differed and was copied in.
        boolean changed = setSelected(src.getSelected() );
        
        if (changed) return true;

        return false;
    }


    public boolean contains(VolPriceChoice what) {
        return getSelected().contains(what);
    }

    
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;

        if (o != null) {
            return getClass() == o.getClass() && getSelected().equals( ( (EnumSelection<?>) o).getSelected() );
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getSelected() );
    }

    @Override
    public String toString() {
        return getSelected().toString();
    }

    public static void setGuard(String[] guard) {
        EnumSelection.guard = guard;        
    }
    public static String []guard(){return guard;}
    /** Flag exposed through {@link #guard()}; stays null unless set */
    private static String []guard;
}
