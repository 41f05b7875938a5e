package feature.combo.neutral;

/**
 * What prices the new legs of a delta-neutral combo, as the leg table sees it: the ratio the new
 * legs are traded at, shown in the table's Ratio column.
 */
public interface ButtonActionHandler
{
	/** The ratio of the new legs as shown, e.g. "100". */
	String getRatio();
}
