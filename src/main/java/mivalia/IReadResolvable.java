package mivalia;

/**
 * An object that, once read from settings, is replaced by the object readResolve returns, e.g.
 * the shared constant with the same value.
 */
public interface IReadResolvable extends java.io.Serializable {

	Object readResolve();

	/** The short name shown for the object; its text by default. */
	default String getShortName() {
		return toString();
	}

	/** The price instruction the object stands for; -1 for objects that stand for none. */
	default int getPriceInstruction() {
		return -1;
	}

	/*
	 * Settings objects such as charts also take the members below; the defaults serve objects
	 * that have no such state: they are never single-graph or read-only and keep no text.
	 */

	/** Whether the object holds a single graph. */
	default boolean b_13() {
		return false;
	}

	/** Whether the object is read-only. */
	default boolean d_5() {
		return false;
	}

	/** Sets the read-only flag. */
	default void a(boolean readOnly) {
	}

	/** Sets whether the object follows the current time (dynamic) or stays fixed. */
	default void b(boolean dynamic) {
	}

	/** Sets the notes. */
	default void a_12(String notes) {
	}

	/** Sets the title. */
	default void b_14(String title) {
	}

	/** Sets the template name. */
	default void c(String templateName) {
	}

	/** Sets the extra label. */
	default void d(String label) {
	}

	/** Shows the named part again. */
	default void f(String name) {
	}

	/** Hides the named part. */
	default void g(String name) {
	}

	/** Drops what is stored for the named part. */
	default void i(String name) {
	}
}
