package jalrorio.data;

import java.util.Comparator;

/** puts SMART at the start of the list; otherwise sort ascending */
final class SmartLastComparator implements Comparator<String> {
	/**
	 * SMART sorts before every other string. Two equal strings still compare as 0.
	 */
	@Override
	public int compare(String o1, String o2) {
		int result = o1.compareTo(o2);
		if (result != 0) {
			if ("SMART".equals(o1)) {
				result = -1;
			} else if ("SMART".equals(o2)) {
				result = 1;
			}
		}
		return result;
	}
}
