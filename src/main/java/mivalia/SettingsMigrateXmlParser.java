/*
 * Filters an XML document with StAX. Start elements whose varName attribute fully matches one of
 * the element regexes are dropped together with their whole subtree. Attributes whose value fully
 * matches one of the attribute regexes are removed from the elements that remain. processStream
 * reads events into a deque, so the tab indentation before a dropped element and the newlines
 * after it can be trimmed from neighbouring text events, and only then writes everything into an
 * in-memory buffer. getProcessedStream returns a snapshot of that buffer, so it must be called
 * after processStream.
 */
package mivalia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import jutils.Log;

public class SettingsMigrateXmlParser {

    private final XMLInputFactory m_inputFactory = XMLInputFactory.newFactory();
    private final XMLOutputFactory m_outputFactory = XMLOutputFactory.newInstance();
    /**
     * Builds the replacement text events and rebuilt start elements that stand in for trimmed or
     * filtered originals.
     */
    private final XMLEventFactory m_eventFactory;

    /**
     * Never reset, so each processStream call appends its output after any earlier output in this
     * buffer.
     */
    private final ByteArrayOutputStream m_processedStream = new ByteArrayOutputStream();

    private final Set<String> m_skipEvents;
    private final Set<String> m_skipAttributes;

    /**
     * Both sets are copied, so later changes to the caller's sets do not affect filtering; their
     * entries are used as regular expressions.
     */
    public SettingsMigrateXmlParser(final Set<String> skipEvents, final Set<String> skipAttributes) throws XMLStreamException {
        // Keeps the reader from resolving external entities while parsing the input.
        m_inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        m_eventFactory = XMLEventFactory.newInstance();
        m_skipEvents = new HashSet<>(skipEvents);
        m_skipAttributes = new HashSet<>(skipAttributes);
    }

    /**
     * Only start elements can trigger subtree skipping; text, end elements and other events are
     * never skipped here.
     */
    private boolean shouldSkipEvent(final XMLEvent event) {
        return event.isStartElement() ? isSkippedElement(event.asStartElement()) : false;
    }

    /**
     * String.matches needs the whole varName value to match a regex, so the regex "foo" skips
     * varName "foo" but not "foo2"; elements without a varName attribute are never skipped.
     */
    private boolean isSkippedElement(final StartElement element) {
        boolean toSkip = false;
        final Attribute attrElementName = element.getAttributeByName(new QName("varName"));
        if (attrElementName != null) {
            for (String regex : m_skipEvents) {
                if (attrElementName.getValue().matches(regex)) {
                    toSkip = true;
                    break;
                }
            }
        }

        return toSkip;
    }

    /**
     * Tests the attribute's value, not its name, with the same whole-string match; a null
     * attribute is never skipped.
     */
    private boolean isSkippedAttribute(final Attribute attribute) {
        boolean toSkip = false;
        if (attribute != null) {
            for (String regex : m_skipAttributes) {
                if (attribute.getValue().matches(regex)) {
                    toSkip = true;
                    break;
                }
            }
        }

        return toSkip;
    }

    public void processStream(final InputStream inputStream) throws XMLStreamException {
        final XMLEventReader eventReader = m_inputFactory.createXMLEventReader(inputStream);
        final XMLEventWriter writer = m_outputFactory.createXMLEventWriter(m_processedStream);
        // Events are buffered instead of written at once because stripTrailingTabs must rewrite
        // the last text event already accepted when a skipped element follows it.
        final Deque<XMLEvent> processed = new LinkedList<>();

        Log.info("SettingsMigrateXmlParser started processing xml stream...");

        while (eventReader.hasNext()) {
            // peek makes the skip decision while the start element is still unread, so
            // processElement can consume it together with its subtree.
            if (shouldSkipEvent(eventReader.peek())) {
                processElement(processed, eventReader, false);
            } else {
                addEvent(processed, eventReader.nextEvent());
            }
        }

        // Nothing reaches the output buffer until the whole input has been read; closing the
        // writer flushes it.
        for (XMLEvent event : processed) {
            writer.add(event);
        }
        writer.close();

        Log.info("SettingsMigrateXmlParser processed xml stream successully!");
    }

    /**
     * With skipWhitespaces false, the indentation around the dropped element is also trimmed, so
     * it leaves no empty line behind.
     */
    private void processElement(final Deque<XMLEvent> processed, final XMLEventReader eventReader, final boolean skipWhitespaces)
            throws XMLStreamException {
        XMLEvent event = eventReader.peek();
        if (event.isStartElement()) {
            if (!skipWhitespaces) {
                // Must run before the element is consumed, since it edits the text event buffered
                // just before it.
                stripTrailingTabs(processed, eventReader);
            }
            eventReader.nextEvent();
            // consume the whole subtree of the skipped element
            int openCount = 1;
            while (openCount > 0 && eventReader.hasNext()) {
                final XMLEvent nested = eventReader.nextEvent();
                if (nested.isStartElement()) {
                    openCount++;
                } else if (nested.isEndElement()) {
                    openCount--;
                }
            }

            if (!skipWhitespaces) {
                stripLeadingNewlines(processed, eventReader);
            }

        } else if (event.isAttribute() || event.isCharacters()) {
            eventReader.nextEvent();
        }
        Log.info("Skipped from stream xml event: " + event);
    }

    private void stripLeadingNewlines(final Deque<XMLEvent> processed, final XMLEventReader eventReader) throws XMLStreamException {
        // Ignorable whitespace events are discarded first, so the check below sees the first real
        // text after the dropped element.
        skipWhitespace(eventReader);
        XMLEvent event = eventReader.peek();
        if (event.isCharacters()) {
            String eventString = event.asCharacters().getData();
            // Only text starting with a newline is replaced here; any other text stays in the
            // reader and is added later by the main loop.
            if (eventString.startsWith("\n")) {
                eventReader.nextEvent();

                // "\n*" at the start removes the whole run of leading newlines, e.g. "\n\n\t\t"
                // becomes "\t\t", keeping the indentation of the next line.
                eventString = eventString.replaceFirst("\n*", "");
                processed.add(m_eventFactory.createCharacters(eventString));
            }
        }
    }

    /**
     * Removes tabs at the end of the last buffered text event, which are the indentation of the
     * line where the skipped element starts.
     */
    private void stripTrailingTabs(final Deque<XMLEvent> processed, final XMLEventReader eventReader) throws XMLStreamException {
        XMLEvent event;
        String eventString;
        if (!processed.isEmpty()) {
            event = processed.getLast();
            if (event.isCharacters()) {
                eventString = event.asCharacters().getData();
                if (eventString.endsWith("\t")) {
                    processed.removeLast();
                    // strip trailing tabs by stripping the leading ones of the reversed text
                    eventString = new StringBuilder(eventString).reverse().toString();
                    eventString = eventString.replaceFirst("\t*", "");
                    eventString = new StringBuilder(eventString).reverse().toString();
                    processed.add(m_eventFactory.createCharacters(eventString));
                }
            }
        }
    }

    private void skipWhitespace(final XMLEventReader eventReader) throws XMLStreamException {
        // Stops at the first event that is not ignorable-whitespace text.
        while (eventReader.peek().isCharacters()) {
            Characters characters = eventReader.peek().asCharacters();
            if (characters.isIgnorableWhiteSpace()) {
                eventReader.nextEvent();
            } else {
                break;
            }
        }

    }

    private void addEvent(final Deque<XMLEvent> events, final XMLEvent event) throws XMLStreamException {
        // Only start elements carry attributes, so only they go through attribute filtering; every
        // other event is kept as it is.
        if (event.isStartElement()) {
            addFilteredElement(events, event.asStartElement());
        } else {
            events.add(event);
        }
    }

    private void addFilteredElement(final Deque<XMLEvent> events, final StartElement element) throws XMLStreamException {
        // Kept attributes go into a HashSet, so a rebuilt element may list them in a different
        // order than the input.
        final Set<Attribute> newAttrs = new HashSet<>();
        final Iterator attributes = element.getAttributes();
        boolean filtered = false;

        while (attributes.hasNext()) {
            final Attribute attribute = (Attribute) attributes.next();

            if (isSkippedAttribute(attribute)) {
                filtered = true;
                Log.info("Skipped from stream xml attribute: " + attribute.getName() + " value: " + attribute.getValue());
            } else {
                newAttrs.add(attribute);
            }
        }

        // The original event is reused when nothing was removed; otherwise a new start element
        // with the same name and namespaces replaces it.
        if (filtered) {
            final StartElement filteredElement = m_eventFactory.createStartElement(element.getName(), newAttrs.iterator(), element
                    .getNamespaces());
            events.add(filteredElement);
        } else {
            events.add(element);
        }
    }

    /**
     * Returns a copy of the bytes written so far, which is empty until processStream has run.
     */
    public ByteArrayInputStream getProcessedStream() {
        return new ByteArrayInputStream(m_processedStream.toByteArray());
    }
}
