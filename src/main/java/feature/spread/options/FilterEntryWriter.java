package feature.spread.options;

/**
 * Writes each entry of a filter list to a buffer, ending each with ';' so the text reads back as a
 * list; with the group tag each entry is enclosed in the list's tag.
 */
class FilterEntryWriter implements FilterEntryVisitor {
    final XmlFilterList owner;
    final StringBuffer buffer;
    final boolean appendGroupTag;

    FilterEntryWriter(XmlFilterList owner, StringBuffer buffer, boolean appendGroupTag) {
        this.owner = owner;
        this.buffer = buffer;
        this.appendGroupTag = appendGroupTag;
    }

    @Override
    public void visit(eventDescriptionFieldKey entry) {
        if (appendGroupTag) {
            buffer.append('<').append(owner.getTag()).append('>').append(entry.toText()).append("</").append(owner.getTag()).append('>');
        } else {
            buffer.append(entry.toText()).append(';');
        }
    }
}
