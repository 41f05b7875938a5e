/*
 * Receives one value of type T and returns nothing.
 */
package jutils;

public interface Sink<T>
{
	void accept(T t);
}
