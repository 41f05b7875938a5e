/*
 * Turns an XML blotter document into a PDF file, doing all the work in the constructor. It fetches
 * an XSL stylesheet through XslFileDownloader and loads a converter class through
 * ZipFileDownloader. The converter is instantiated reflectively with the config directory as a
 * URI, after a logo image has been copied under that directory. The stylesheet is filled from the
 * given PDF template, both texts go to the converter, which writes the target file, and the
 * messages the converter collects are logged.
 */
package feature.blotter.export;

import feature.blotter.fopconvertinterface.IXmlToPdfConverter;
import feature.configure.plugins.custom.PDFTemplate;
import feature.configure.plugins.custom.PdfTemplateLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.transform.TransformerException;

import belvalio.Settings;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.PortfolioViewLogic;

class BlotterPdfRenderer {
	
	private static final Logger logger = LogManager.getLogger(BlotterPdfRenderer.class);
	private static final String LOGO_FILE_NAME = "email_ib_logo_new.jpg";
	private static final int BUFFER_SIZE = 4_096;

	/**
	 * The two missing-resource cases throw BlotterPdfException, and reflection or IO failures
	 * propagate as the declared exceptions.
	 */
	BlotterPdfRenderer(final String xml, final File to, final PDFTemplate tpl)
	throws TransformerException, IOException, 
			InstantiationException, IllegalAccessException, 
			IllegalArgumentException, InvocationTargetException, 
			NoSuchMethodException, SecurityException {
		// The flag only suppresses the info log written after the class is loaded.
		final boolean betaVersion = SupportedColumns.isActive();

		final DownloadResult2 downloadResult = (new XslFileDownloader()).fetchFileStatus();
		
			// The status is logged before the null check, so a failed download still leaves a log
			// entry.
			downloadResult.logStatus();
			final File xslFile = downloadResult.getFile();
			if (xslFile == null) {
				throw new BlotterPdfException("BlotterXmlToPdfConverter: Unable to get xsl file");
			}
			
			Class<?> converterClass = ZipFileDownloader.INSTANCE.loadConverterClass();

				if (converterClass == null) {
					throw new BlotterPdfException("BlotterXmlToPdfConverter: Unable to load class feature.blotter.fopconvertimpl.XmlToPdfConverter");
				}
				if (!betaVersion) {
					logger.info("BlotterXmlToPdfConverter: class " + converterClass.getName() + " loaded");
				}

			// Creating the converter also copies the logo into the config directory.
			final IXmlToPdfConverter converter = createConverter(converterClass);
			logger.info("BlotterXmlToPdfConverter: instance of class " + converter.getClass().getName() + " created");

			// The converter appends its messages to sb, which is logged once conversion returns.
			final StringBuilder sb = new StringBuilder();
			
			final String xsl = readAllText(xslFile);
			String editedXsl = xsl;
			// If filling the template throws, the unfilled stylesheet is used and the error is
			// only logged, so a PDF is still produced without the template values.
			try {
			    editedXsl = PdfTemplateLoader.fillTemplate(xsl, tpl);
			} catch (Exception e) {
				logger.error("Template could not be applied " + e.toString());
			}
			
			converter.convert(new StringReader(xml), new StringReader(editedXsl), to, sb);
			logger.info(sb.toString());
		
	}

	/**
	 * The class must implement IXmlToPdfConverter, or asSubclass throws ClassCastException, and it
	 * must have a public constructor taking a URI. The logo is in place before that constructor
	 * runs.
	 */
	private IXmlToPdfConverter createConverter(final Class<?> converterClass)
			throws NoSuchMethodException, IOException, InstantiationException, IllegalAccessException,
			InvocationTargetException {
		final Constructor<?> constructor = converterClass.asSubclass(IXmlToPdfConverter.class)
				.getConstructor(URI.class);

		final File configDir = new File(Settings.getConfigDir());
		final Object[] args = new Object[] { configDir.toURI() };

		copyResource(configDir, "images", LOGO_FILE_NAME);
		return (IXmlToPdfConverter) constructor.newInstance(args);
	}

	/**
	 * Files.readAllLines decodes as UTF-8. Every line, the last included, gets a trailing
	 * separator, so "a\nb" becomes "a", separator, "b", separator.
	 */
	private static final String readAllText(final File xslFile) throws IOException {
		final List<String> lines = Files.readAllLines(Paths.get(xslFile.toURI()));
		final StringBuilder builder = new StringBuilder();
			for (final String line : lines) {
				builder.append(line).append(StringUtils.LINE_SEPARATOR);
			}
		return builder.toString();
	}

	/**
	 * The directory is created one level deep. An existing file is never overwritten, so the
	 * resource is copied only on the first call.
	 */
	private static final void copyResource(final File configDir, final String relativePath, final String fileName) throws IOException {
		final File colDir = new File(configDir, relativePath);
			if (!colDir.exists()) {
				colDir.mkdir();
			}
			final File colFile = new File(colDir, fileName);
			if (colFile.exists()) {
				return;
			}
			
				// The resource name is relative to PortfolioViewLogic's package.
				// Try-with-resources closes all three streams even if the copy fails.
				try (final InputStream resourceStream = PortfolioViewLogic.class.getResourceAsStream("images/" + fileName);
					final BufferedInputStream inputStream = new BufferedInputStream(resourceStream);
					final BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(colFile))) {
					byte[] buffer = new byte[BUFFER_SIZE];
					int bytesRead = -1;
	
					// Only bytesRead bytes are written, because the last chunk of 4,096 may be
					// partial.
					while ((bytesRead = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, bytesRead);
					}
				}
	}
}
