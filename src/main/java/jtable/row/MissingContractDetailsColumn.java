package jtable.row;

/** A table whose visible rows are tracked while it scrolls; it is told when it was last scrolled. */
public interface MissingContractDetailsColumn {

	/** Records the time, in milliseconds, of the latest scroll. */
	void lastScrollTime(long time);
}
