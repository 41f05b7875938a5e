package feature.json;

/**
 * A value that turns itself into JSON text, e.g. the stored form of a page's content; the text is
 * what is sent to the server-side storage.
 */
public interface Converter {

    /** The JSON text of the value. */
    String toJsonText();
}
