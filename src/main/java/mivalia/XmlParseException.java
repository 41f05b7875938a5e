package mivalia;

/**
 * Settings XML that could not be read into objects.
 */
public class XmlParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public XmlParseException(Throwable cause) {
		super(cause);
	}
}
