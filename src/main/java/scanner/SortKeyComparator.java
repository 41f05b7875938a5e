/*
 * Orders ContractScanner objects by ascending DelayedAvailability sort key, and places any other
 * object after every scanner. Because the comparator is raw, it accepts any pair of objects.
 */
package scanner;

import java.util.Comparator;

/**
 * Compares two {@link ContractScanner} by their {@link DelayedAvailability} sort key
 */
final class SortKeyComparator implements Comparator {
	
	@Override
	public int compare(final Object o1, final Object o2) {
		// Two non-scanners compare as equal, and a single non-scanner sorts after the scanner it
		// is compared with.
		if(!(o1 instanceof ContractScanner) && !(o2 instanceof ContractScanner)) {
			return 0;
		} else if (!(o1 instanceof ContractScanner)) {
			return 1;
		} else if (!(o2 instanceof ContractScanner)) {
			return -1;
		}

		final ContractScanner ll = (ContractScanner) o1;
		final ContractScanner rr = (ContractScanner) o2;

		int left = DelayedAvailability.sortKey(ll);
		int right = DelayedAvailability.sortKey(rr);
		
		// When the keys differ, the smaller key sorts first; for example, keys 2 and 5 return -1.
		if(left == right) return 0;
		
		left = DelayedAvailability.sortKey(ll);
		right = DelayedAvailability.sortKey(rr);
		
		if(left>right) return 1;
		else return -1;
	}
}
