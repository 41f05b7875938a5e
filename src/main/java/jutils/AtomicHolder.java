/*
 * Holds one replaceable value of type T in an AtomicReference, so set and get from different
 * threads see each other's writes.
 */
package jutils;

import java.util.concurrent.atomic.AtomicReference;

public class AtomicHolder<T> implements Holder2<T>
{
	private final AtomicReference<T> value=new AtomicReference<>();
	@Override
	public void set(T t)
	{
		value.set(t);
	}
	@Override
	public T get()
	{
		return value.get();
	}
	
	/**
	 * Starts out holding null.
	 */
	public AtomicHolder()
	{
		this(null);
	}
	
	public AtomicHolder(T t)
	{
		value.set(t);
	}
}
