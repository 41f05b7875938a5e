package jtable.basic;

import javax.swing.JComponent;

/**
 * A table shown in place of another one (e.g. a frozen or printed copy); callers that care which
 * table it is ask for the original.
 */
public interface TableWrapper
{
	/** The table this one wraps. */
	JComponent originalTable();
}
