/*
 * Tests one value of type E and answers with a boolean.
 */
package jutils;

public interface Checker<E>
{
	public boolean check(E e);
}
