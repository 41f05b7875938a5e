/*
 * Extension hook whose default parseElement hands a property element, with the root class,
 * instance and managed-fields flag unchanged, to XmlParser.parseProperty.
 */
package mivalia;

import org.w3c.dom.Element;

public interface XmlParser$IXmlParserExtension {

    default void parseElement(final Class<?> rootClass, final Object rootClassInstance, final Element propertyElement,
            final boolean unmarshallManagedFields) throws XmlParseException {
        XmlParser.parseProperty(rootClass, rootClassInstance, propertyElement, unmarshallManagedFields);
    }
}
