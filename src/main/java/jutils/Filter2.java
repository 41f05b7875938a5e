/*
 * Decides whether a value of type T is accepted, answering with a boolean.
 */
package jutils;

public interface Filter2<T>
{  public boolean accepts(T t);
}
