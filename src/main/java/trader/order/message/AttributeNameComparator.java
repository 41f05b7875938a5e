/*
 * Sorts attributes by display name with String.compareTo, which is case-sensitive, so each order's
 * entries come out alphabetically.
 */
package trader.order.message;

import norrivio.Attribute;

import java.util.Comparator;

final class AttributeNameComparator implements Comparator<Attribute> 
{
	
	@Override
	public int compare (Attribute first, Attribute second) {
		return first.getDisplayName().compareTo(
			second.getDisplayName());
	}
}
