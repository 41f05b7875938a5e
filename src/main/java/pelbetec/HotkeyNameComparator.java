/*
 * Orders hotkey descriptors by name using String.compareTo, which is case-sensitive, so "Z" sorts
 * before "a".
 */
package pelbetec;

import java.util.Comparator;

final class HotkeyNameComparator implements Comparator<HotkeyDescriptor> {

	@Override
	public int compare(HotkeyDescriptor o1, HotkeyDescriptor o2) {
		return o1.getName().compareTo(o2.getName());
	}
}
