/*
 * Converts Properties to and from the XML form that storeToXML and loadFromXML use, always as
 * UTF-8 bytes in memory, and configures DOM and SAX parser factories so that parsing refuses
 * doctype declarations and resolves no external entities. The conversions share no state.
 */
package com.ib.jolt.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Properties to and from their XML form, and safe settings for XML parser factories.
 */
public final class PropertiesUtils {

  private PropertiesUtils() {
  }

  /** The XML form of the properties (UTF-8), with an optional comment. */
  public static String propsToXml(final Properties props, final String comment) {
    try {
      final ByteArrayOutputStream out = new ByteArrayOutputStream();
      // An empty comment is passed as null, so no comment element is written.
      props.storeToXML(out, comment == null || comment.isEmpty() ? null : comment, StandardCharsets.UTF_8.name());
      // Decoded with the charset storeToXML was given, so the text matches its own encoding
      // declaration.
      return out.toString(StandardCharsets.UTF_8.name());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Properties read from their XML form; null or malformed XML gives empty properties. */
  public static Properties xmlToProps(final String xml) {
    final Properties props = new Properties();
    // Blank input returns empty properties without parsing.
    if (xml == null || xml.trim().isEmpty()) {
      return props;
    }
    try {
      props.loadFromXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    } catch (IOException e) {
      // InvalidPropertiesFormatException is an IOException, so malformed XML ends here and is
      // logged rather than thrown.
      com.ib.jolt.util.log.LogWriter.Warn(PropertiesUtils.class, "bad properties XML", e);
    }
    return props;
  }

  /** Turns off doctypes and external entities, so parsed documents cannot read files or URLs. */
  public static void protectAgainstXXE(final DocumentBuilderFactory factory) {
    // A parser that does not recognise one of these features throws, and the factory is refused
    // with IllegalStateException instead of being left partly configured.
    try {
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException("XML parser cannot be secured", e);
    }
    // These setters do not throw ParserConfigurationException, so they sit outside the try.
    factory.setXIncludeAware(false);
    factory.setExpandEntityReferences(false);
  }

  /**
   * Same settings for SAX; setFeature may also throw SAXNotRecognizedException or
   * SAXNotSupportedException, which are caught as SAXException. SAXParserFactory has no
   * entity-expansion setter.
   */
  public static void protectAgainstXXE(final SAXParserFactory factory) {
    try {
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
    } catch (ParserConfigurationException | SAXException e) {
      throw new IllegalStateException("XML parser cannot be secured", e);
    }
    factory.setXIncludeAware(false);
  }
}
