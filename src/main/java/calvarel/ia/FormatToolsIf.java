package calvarel.ia;

import java.text.DecimalFormat;

/**
 * Number formats of the host application, set up for its locale.
 */
public interface FormatToolsIf
{
	/** A format for the pattern, such as {@code "0.##"}. */
	DecimalFormat getNumberFormat(String pattern);
}
