/*
 * Immutable pair of ints with value equality, so two pairs holding the same numbers act as one key
 * in hash-based maps and sets.
 */
package altatec.chart;

import java.util.Objects;

final class IntPair
{
	/*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/
	/*							Members 						   */
	/*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/
	
	private final int first;
	private final int second;
	
	/*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/
	/*							Construction					   */
	/*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}
	/*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

	@Override
	public final boolean equals(Object obj) {
		// do not call super
		if (obj == this)
			return true;

		// same class
		if (obj == null || getClass() != obj.getClass())
			return false;

		// The exact-class check above makes this cast safe; subclasses cannot exist because the
		// class is final.
		IntPair that = (IntPair) obj;

		// Order matters: (1, 2) is not equal to (2, 1).
		return this.first == that.first && this.second == that.second;
	}
	/*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

	@Override
	public int hashCode() {
		// The hash uses the same two fields as equals, so equal pairs always hash alike.
		return Objects.hash(first, second);
	}
	/*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/
}
