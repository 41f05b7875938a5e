package jutils;

/**
 * A {@link ValueProvider} whose value may be replaced via set().
 */
public interface Holder2<T> extends ValueProvider<T>
{  public void set(T t);
}
