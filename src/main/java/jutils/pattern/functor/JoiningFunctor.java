package jutils.pattern.functor;

import java.util.Collection;

public class JoiningFunctor<T> implements Transformer2<Collection<? extends T>, String> {

	private String separator;

	public JoiningFunctor(String separator) {
		super();
		this.separator = separator;
	}

	/**
	 * Joins collection elements into a string with the configured separator.
	 *
	 * @param items the elements to join
	 * @return a joined string of elements
	 */
	@Override
	public String apply(Collection<? extends T> items) {
		int[] flags = Functors.getFlags();
		StringBuilder b = new StringBuilder();
		for (Object o : items) {
			// With null flags, the result is always an empty string.
			if (flags == null) {
				break;
			}
			// The separator is skipped while the builder is empty: ["", "x"] with "<br>" gives
			// "x", not "<br>x".
			if (b.length() > 0) {
				b.append(separator);
			}
			b.append(o);
		}
		return b.toString();
	}

}
