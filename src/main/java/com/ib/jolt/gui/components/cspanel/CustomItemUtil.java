package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;

import java.util.Collection;

/**
 * Prints information about value changes of {@link ClickableCustomItem}s and about
 * selection changes for debug purposes, to the console and/or to the log.
 *
 */
@DontObfuscate
public final class CustomItemUtil {

	/**
	 * The debug flag for this library that stands for the property key 'customItems.debug'.
	 * It can be activated with a JVM option: -DcustomItems.debug=true.
	 */
	public static final boolean IS_DEBUG = Boolean.getBoolean("customItems.debug");

	/**
	 * Holds static helpers only, so it cannot be instantiated.
	 */
	private CustomItemUtil() {}

	/**
	 * Prints the value changes of all provided {@link ClickableCustomItem}s. It prints the
	 * text representation of the old- and new-value to the output.
	 *
	 * @param toPrintToConsole  if text should be printed to sysout
	 * @param toLog             if text should be printed to a log file
	 * @param <T>               type of value
	 * @param clickables        items to print their value changes
	 */
	public static <DESCR extends CustomItemDescriptor,T> void printValueChanges(Collection<ClickableCustomItem<DESCR,T>> clickables, boolean toPrintToConsole, boolean toLog) {
		// The header and footer are printed only for console output, never to the log.
		if (toPrintToConsole)
			System.out.println("> ---------- Value changes --------------------------------------------------------------");
		for (ClickableCustomItem<DESCR,T> cd : clickables) {
			// Every item is printed, whether or not its value actually changed.
			String oldValue = cd.getValueOrDefaultText(cd.getOldValue());
			String newValue = cd.getValueOrDefaultText(cd.getValue());

			// Newlines are stripped so each item stays on one console line.
			if (toPrintToConsole) System.out.println("> Value changed: '"+oldValue+"' -> '"+newValue+"' On: "+cd.toString().replace("\n", ""));
			if (toLog) LogWriter.Debug(cd.getClass(), "Value changed: ", oldValue, newValue,cd);
		}
		if (toPrintToConsole)
			System.out.println("> ---------------------------------------------------------------------------------------\n");
	}

	/**
	 * Prints the items of the first collection as added and the items of the second
	 * collection as removed from a selection.
	 *
	 * @param toPrintToConsole  if text should be printed to sysout
	 * @param toLog             if text should be printed to a log file
	 * @param oldItems          items printed as added
	 * @param newItems          items printed as removed
	 * @param <DESCR>           a sub class of CustomItemDescriptor
	 */
	public static <DESCR extends CustomItemDescriptor> void printSelectionChanges(Collection<DESCR> oldItems, Collection<DESCR> newItems, boolean toPrintToConsole, boolean toLog) {
		if (toPrintToConsole)
			System.out.println("> ---------- Selection changes ----------------------------------------------------------");
		// Items of the first collection are labelled ADDED and items of the second REMOVED,
		// following the parameter position.
		for (DESCR si : oldItems) {
			if (toPrintToConsole) System.out.println("> Selection-ADDED..: "+si);
			// Each entry is logged under the item's own class rather than this utility.
			if (toLog) LogWriter.Debug(si.getClass(), "Selection-ADDED", si);
		}
		for (DESCR si : newItems) {
			if (toPrintToConsole) System.out.println("> Selection-REMOVED: "+si);
			if (toLog) LogWriter.Debug(si.getClass(), "Selection-REMOVED", si);
		}
		if (toPrintToConsole)
			System.out.println("> ---------------------------------------------------------------------------------------\n");
	}
}
