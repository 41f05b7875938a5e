package com.ib.jolt.gui.fonts;

import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Sets;

import java.util.Set;

/**
 * Objects that will use fonts based on {@link FontTypeIf} and whose fonts may change,
 * should implement this interface.
 */
@DontObfuscate
public interface ConfigurableFontsIf
{
	/**
	 * Call after adding to the panel all components, using fonts based on the specified {@link FontTypeIf}s.<br>
	 * Use it also each time when the font must be recalculated (e.g. on font size change).
	 */
	public void updateFonts();



	/** Updates the specified {@link ConfigurableFontsIf}s at once. */
	public static void update(ConfigurableFontsIf... cfis)
	{
		// A null array is ignored. Null elements are skipped below, so callers may pass components
		// that were never created.
		if (cfis == null)
			return;
		for (ConfigurableFontsIf cfi : cfis)
		{
			if (cfi != null)
				cfi.updateFonts();
		}
	}



	/** Updates the specified {@link ConfigurableFontsIf}s at once. */
	public static void update(Iterable<? extends ConfigurableFontsIf> iterable)
	{
		if (iterable == null)
			return;
		for (ConfigurableFontsIf cfi : iterable)
		{
			if (cfi != null)
				cfi.updateFonts();
		}
	}



	/** Updates the specified objects at once. If an object is not an instance of {@link ConfigurableFontsIf} simply does nothing. */
	@SafeVarargs
	public static <T> void updateIfApplicable(T... objects)
	{
		if (objects == null)
			return;
		for (Object obj : objects)
		{
			// instanceof is false for null, so null elements are skipped along with objects that
			// don't implement the interface.
			if (obj instanceof ConfigurableFontsIf)
				((ConfigurableFontsIf)obj).updateFonts();
		}
	}



	/** Updates the specified objects at once. If an object is not an instance of {@link ConfigurableFontsIf} simply does nothing. */
	public static <T> void updateIfApplicable(Iterable<T> iterable)
	{
		if (iterable == null)
			return;
		for (Object obj : iterable)
		{
			if (obj instanceof ConfigurableFontsIf)
				((ConfigurableFontsIf)obj).updateFonts();
		}
	}



	/** Holds {@link ConfigurableFontsIf}s to which {@link #updateFonts()} will delegate the invocation. */
	@DontObfuscate
	public static class FontUpdater implements ConfigurableFontsIf
	{
		/**
		 * This is a set, so registering the same instance twice still updates it only once per
		 * call. Hash-set iteration does not follow the order of adding.
		 */
		private final Set<ConfigurableFontsIf> updaters;



		/** Creates a new empty instance. */
		public FontUpdater()
		{
			this(5);
		}



		/**
		 * Creates a new empty instance.
		 * @param initialCapacity the initial number of {@link ConfigurableFontsIf}s to be held.
		 */
		public FontUpdater(int initialCapacity)
		{
			// Clamped to at least 1, so a zero or negative capacity is never passed on.
			updaters = Sets.newHashSet(Math.max(1, initialCapacity));
		}



		/** Add the specified {@link ConfigurableFontsIf} to the updates. */
		public void add(ConfigurableFontsIf cfi)
		{
			// Nulls are never stored, which is why updateFonts below needs no null check.
			if (cfi != null)
				updaters.add(cfi);
		}



		/** Delegates the invocation to all {@link ConfigurableFontsIf}s held. */
		@Override
		public void updateFonts()
		{
			for (ConfigurableFontsIf cfi : updaters)
			{
				cfi.updateFonts();
			}
		}
	}
}
