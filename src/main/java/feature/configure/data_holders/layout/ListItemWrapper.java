package feature.configure.data_holders.layout;

/**
 * A list value standing for a settings list entry; it shows as the entry's header text.
 */
class ListItemWrapper {

    private final ListEntry<?> entry;

    ListItemWrapper(final ListEntry<?> entry) {
        this.entry = entry;
    }

    ListEntry<?> getEntry() {
        return entry;
    }

    @Override
    public String toString() {
        final String text = entry.getHeaderText();
        return text == null ? "" : text;
    }
}
