package com.ib.nia.omed.model.hierarchy;

import java.util.Comparator;

/**
 * Orders underlying nodes by descending size.
 */
final class OrderComparator implements Comparator<UnderlyingNode> {
    /** @return 1 if left is smaller, 0 if equal, otherwise -1 */
    @Override public int compare(UnderlyingNode left, UnderlyingNode right) {
    	int l = left.getSize();
    	int r = right.getSize();
    	// Larger sizes sort first: sizes 5 and 3 give -1, and 3 and 5 give 1.
    	if (l < r) {
    		return 1;
    	}
    	return l == r ? 0 : -1; 
    }
}
