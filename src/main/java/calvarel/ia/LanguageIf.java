package calvarel.ia;

/**
 * Texts of the host application in its current language.
 */
@FunctionalInterface
public interface LanguageIf
{
	/** The text for the key, or the key itself when it has no text. */
	String getJtsString(String key);
}
