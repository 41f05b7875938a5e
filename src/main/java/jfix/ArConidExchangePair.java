package jfix;

import java.util.Vector;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

public class ArConidExchangePair extends Vector<ConidExchangePair> implements ListOfXmlables<ConidExchangePair>, DontObfuscate{
    private transient boolean dirty;  // not transmitted

    public boolean  isDirty() { return dirty; }
    public void     setDirty( boolean b) { dirty = b; }    

    public ArConidExchangePair() {}

    public ArConidExchangePair(ConidExchangePair... arPair) {
        // The capacity matches the argument count, or is zero when called with a null array.
        this( arPair != null ? arPair.length : 0);
        
        // A null array gives an empty list; null entries inside the array are added as they are.
        if (arPair != null) {
            for (ConidExchangePair pair : arPair) {
                add( pair);
            }
        }
    }
    
    public ArConidExchangePair(int capacity) { super( capacity); }
    
    public ConidExchangePair getPair(int i) { return get( i); }
    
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
        if (SharedFlags.getFlags() == null && ar == null)
            return 0;
        return ar.size();
    }
    
    @Override public String       getLookupKeys()  { return null; }

    @Override public Class<ConidExchangePair> getElementClass() { return ConidExchangePair.class; }
}
