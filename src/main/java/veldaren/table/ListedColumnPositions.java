package veldaren.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where the listed columns of an option sit in a table: the first and last listed column and the
 * positions of all of them. The divider of a column next to a listed one is drawn across it.
 */
public final class ListedColumnPositions {

	private final int listedStart;
	private final int listedEnd;
	private final List<Integer> listedPositions;

	public ListedColumnPositions(int listedStart, int listedEnd, List<Integer> listedPositions) {
		this.listedStart = listedStart;
		this.listedEnd = listedEnd;
		this.listedPositions = listedPositions == null ? Collections.emptyList()
				: Collections.unmodifiableList(new ArrayList<>(listedPositions));
	}

	/** Index of the first listed column; -1 when the option has none. */
	public static int getListedStart(ListedColumnPositions option) {
		return option == null ? -1 : option.listedStart;
	}

	/** Index of the last listed column; -1 when the option has none. */
	public static int getListedEnd(ListedColumnPositions option) {
		return option == null ? -1 : option.listedEnd;
	}

	/** Indices of all listed columns, in order. */
	public static List<Integer> getListedPositions(ListedColumnPositions option) {
		return option == null ? Collections.emptyList() : option.listedPositions;
	}
}
