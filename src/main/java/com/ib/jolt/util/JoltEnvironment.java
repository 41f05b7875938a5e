package com.ib.jolt.util;

/**
 * A place for shared data objects that we can access across threads and methods.
 */
@DontObfuscate
public class JoltEnvironment
{
	/** The single instance. */
	private static JoltEnvironment instance = null;

	/** The PDF controller instance. */
	private PdfControlIf pdfController = null;

	/**
	 * Creates the instance as necessary and returns it. There is only one copy.
	 */
	public static synchronized JoltEnvironment getInstance()
	{
		// The instance is created lazily, under the class lock.
		if (instance == null)
			instance = new JoltEnvironment();

		return instance;
	}

	/**
	 * Constructs an object into which we can put miscellaneous data.
	 */
	private JoltEnvironment()
	{
		/* empty */
	}

	/**
	 * Returns the PDF controller instance.
	 */
	public PdfControlIf getPdfController()
	{
		// This is null until setPdfController() is called, and passing null clears it again.
		return pdfController;
	}

	/**
	 * Sets the PDF controller instance.
	 */
	public void setPdfController(PdfControlIf pdfController)
	{
		this.pdfController = pdfController;
	}
}
