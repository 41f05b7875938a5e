package jutils.pattern.functor;

import java.util.function.Supplier;

public class SupplierWrapper<T> implements Supplier<T> {

	private final Supplier<T> supplier;
	
	public SupplierWrapper(Supplier<T> supplier) {
		this.supplier = supplier;
	}

	/**
	 * Provides the wrapped supplier's value.
	 *
	 * @return the supplier's result
	 */
	@Override
	public T get() {
		return supplier.get();
	}
	
	@Override
	public String toString() {
		// Each toString call invokes the supplier again, and a null value prints as "null".
		return String.valueOf(supplier.get());
	}
}
