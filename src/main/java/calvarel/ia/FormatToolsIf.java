package calvarel.ia;

import java.text.DateFormat;
import java.text.DecimalFormat;

/**
 * Number formats of the host application, set up for its locale.
 */
public interface FormatToolsIf
{
	/** A format for the pattern, such as {@code "0.##"}. */
	DecimalFormat getNumberFormat(String pattern);

	/** A date format for the pattern, such as {@code "yyyyMMddHHmmss"}. */
	DateFormat getDateFormat(String pattern);
}
