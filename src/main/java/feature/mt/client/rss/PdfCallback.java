package feature.mt.client.rss;

import feature.marketdata.Request;

/**
 * Gets the PDF document a request returned, or its error.
 */
public interface PdfCallback extends Request {

	/** The document, as PDF bytes. */
	void onPdf(byte[] pdf);
}
