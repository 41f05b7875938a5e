/*
 * Compares two contracts by description text, then by numeric conid.
 */
package feature.diagnostics.deep;

import java.util.Comparator;

import jclient.Contract2;

/**
 * Orders contracts by their description, then by conid.
 */
class DescriptionComparator implements Comparator<Contract2> {
    @Override
    public int compare(Contract2 a, Contract2 b) {
        // String.valueOf turns a null description into "null", so it sorts as that text instead of
        // throwing.
        int result = String.valueOf(a.getDescription()).compareTo(String.valueOf(b.getDescription()));
        return result != 0 ? result : Integer.compare(a.getConid(), b.getConid());
    }
}
