package feature.mt.shared;

/**
 * Reads a PDF document sent as text in a news reply: the document's bytes in the same text form
 * as article bodies ("count#" followed by the signed byte values).
 */
public final class PdfDecoder
{
	private PdfDecoder()
	{
	}

	/** The document's bytes; an empty document for no text. */
	public static byte[] decode(String text)
	{
		return TagRegistry.decodeBody(text);
	}
}
