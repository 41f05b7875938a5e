/*
 * Generic get-and-set holder for a single value of type S.
 */
package jcolumn;

public interface ValueHolder<S> {
	
	S getValue(); 
	void setValue(S t);
	
}
