package jtable.expandable;

import java.util.LinkedHashSet;

/**
 * The keys of the top (root) rows of an expandable model, in the order they are shown.
 */
public class ExpandableKeys extends LinkedHashSet<String>
{
	private static final long serialVersionUID = 1L;
}
