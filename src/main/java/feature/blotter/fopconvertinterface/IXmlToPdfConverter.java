package feature.blotter.fopconvertinterface;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

import javax.xml.transform.TransformerException;

/**
 * Turns an XML document into a PDF file through an XSL-FO stylesheet. Implementations are loaded
 * at run time and built with the URI of the directory their resources (such as the logo) are in.
 */
public interface IXmlToPdfConverter {

    /** Writes the PDF of the XML, transformed by the stylesheet, to the file; messages get the converter's log. */
    void convert(Reader xml, Reader xsl, File to, StringBuilder messages) throws TransformerException, IOException;
}
