/*
 * Converts an owner filter to and from an XML element of the saved settings. writeXml writes the
 * single owner as one element and the list as a wrapper holding one owner element per entry,
 * leaving out either when it is null. fromXml reads that layout back, starting from the defaults'
 * values. When the element has neither of those tags among its descendants but has other child
 * elements, it is read field by field through the parser instead.
 */
package feature.blotter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import mivalia.Util;
import mivalia.XmlGenerator;
import mivalia.parser.Xmlable2;

/**
 * Reads and writes an owner filter in the saved settings: the single owner and the list of owners,
 * each owner in an element of its own. Owners missing from the XML take the defaults given.
 */
class XmlableListener implements Xmlable2 {

    private static final String SINGLE = "ownerSingleEntry";
    private static final String MULTIPLE = "ownerMultipleEntries";
    private static final String OWNER = "owner";

    /** The filter whose owners stand in for those missing from the XML; null for none. */
    private final OwnerFilterSettings defaults;

    XmlableListener(OwnerFilterSettings defaults) {
        this.defaults = defaults;
    }

    @Override
    public Class<?> getValueClass() {
        return OwnerFilterSettings.class;
    }

    @Override
    public void fromXml(Object obj, Element element, boolean isClear) throws mivalia.XmlParseException {
        // XmlGenerator writes the owner filter field by field (varName children); read those the same way.
        if (element.getElementsByTagName(SINGLE).getLength() + element.getElementsByTagName(MULTIPLE).getLength() == 0 && element.getElementsByTagName("*").getLength() > 0) { mivalia.XmlParser.parseClassFields(OwnerFilterSettings.class, obj, element); return; }
        // Reached when either owner tag is present, or when the element has no child elements at
        // all; in that last case the defaults are stored unchanged.
        OwnerFilterSettings settings = (OwnerFilterSettings) obj;
        // Starting from the defaults means a tag absent from the XML keeps the default value; with
        // no defaults, an absent tag leaves the field null.
        String single = defaults == null ? null : defaults.getOwnerSingleEntry();
        String[] multiple = defaults == null ? null : defaults.getOwnerMultipleEntries();
        NodeList children = element.getChildNodes();
        // Only direct children are read; if a tag appears more than once, the last one wins.
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (!(n instanceof Element)) {
                continue;
            }
            String name = ((Element) n).getTagName();
            if (SINGLE.equals(name)) {
                single = Util.getText(n);
            } else if (MULTIPLE.equals(name)) {
                List<String> owners = new ArrayList<>();
                NodeList items = n.getChildNodes();
                for (int j = 0; j < items.getLength(); j++) {
                    Node item = items.item(j);
                    // Whitespace text nodes, other tags and owners with null text are skipped, so
                    // an empty wrapper yields an empty array rather than null.
                    if (item instanceof Element && OWNER.equals(((Element) item).getTagName()) && Util.getText(item) != null) {
                        owners.add(Util.getText(item));
                    }
                }
                multiple = owners.toArray(new String[0]);
            }
        }
        settings.setOwnerSingleEntry(single);
        settings.setOwnerMultipleEntries(multiple);
    }

    @Override
    public boolean isWritable() {
        return true;
    }

    @Override
    public void writeXml(Object val, int indent, StringBuffer sb, String tag, boolean isEntity, XmlGenerator xmlGenerator, Object option) {
        OwnerFilterSettings settings = (OwnerFilterSettings) val;
        sb.append('<').append(tag).append(">\n");
        // A null single entry is left out, so reading this element back gives the defaults' value
        // for it, not null.
        if (settings.getOwnerSingleEntry() != null) {
            sb.append('<').append(SINGLE).append('>').append(Util.encode(settings.getOwnerSingleEntry()))
                    .append("</").append(SINGLE).append(">\n");
        }
        String[] owners = settings.getOwnerMultipleEntries();
        // A null list writes nothing, while an empty list writes an empty wrapper that reads back
        // as an empty array.
        if (owners != null) {
            sb.append('<').append(MULTIPLE).append(">\n");
            for (String owner : owners) {
                sb.append('<').append(OWNER).append('>').append(Util.encode(owner)).append("</").append(OWNER).append(">\n");
            }
            sb.append("</").append(MULTIPLE).append(">\n");
        }
        sb.append("</").append(tag).append(">\n");
    }
}
