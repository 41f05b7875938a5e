/*
 * A growable list of conid/exchange pairs whose dirty and extended flags are transient, so Java
 * serialization drops them. It adds index lookups, a scan for pending pairs, a null-tolerant count
 * and a duplicate check that relies on the pairs' own equals and hashCode.
 */
package jfix;

import java.util.Vector;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

public class ArConidExchangePair extends Vector<ConidExchangePair> implements ListOfXmlables<ConidExchangePair>, DontObfuscate{
    private transient boolean dirty;  // not transmitted

    public boolean  isDirty() { return dirty; }
    public void     setDirty( boolean b) { dirty = b; }    

    public ArConidExchangePair() {}

    /**
     * Capacity is sized to the argument count; a null array gives an empty list rather than an
     * exception.
     */
    public ArConidExchangePair(ConidExchangePair... arPair) {
        this( arPair != null ? arPair.length : 0);
        
        if (arPair != null) {
            for (ConidExchangePair pair : arPair) {
                add( pair);
            }
        }
    }
    
    public ArConidExchangePair(int capacity) { super( capacity); }
    
    public ConidExchangePair getPair(int i) { return get( i); }
    public ConidExchangePair pairAt(int i) { return get( i); }

    private transient boolean extended;  // not transmitted
    /** The pairs hold extended contract ids, requested as such (tag 6902, type EXTENDED). */
    public boolean  isExtended() { return extended; }
    public void     setExtended( boolean b) { extended = b; }

    /** Whether a pair occurs twice (the same conid on the same exchange). */
    public boolean hasDuplicates() {
        // HashSet.add rejects a pair equal to one already seen, so the first repeat returns true;
        // an empty list gives false.
        java.util.Set<ConidExchangePair> seen = new java.util.HashSet<>();
        for (int i = 0; i < size(); i++) {
            if (!seen.add( getPair( i))) {
                return true;
            }
        }
        return false;
    }

    public static int countOf(ArConidExchangePair ar) { return countPairs( ar); }
    
    /**
     * The scan stops at the first pending pair; an empty list gives false.
     */
    public boolean hasPending() {
        boolean ret = false;
        for (int i = 0; i < size(); i++) {
            if (getPair( i).isPending() ) {
                ret = true;
                break;
            }
        }
        return ret;
    }    

    public static int countPairs(ArConidExchangePair ar) {
        // A null list counts as 0 only while SharedFlags.getFlags() returns null; otherwise the
        // count is the list's size.
        if (SharedFlags.getFlags() == null && ar == null)
            return 0;
        return ar.size();
    }
    
    @Override public String       getLookupKeys()  { return null; }

    @Override public Class<ConidExchangePair> getElementClass() { return ConidExchangePair.class; }
}
