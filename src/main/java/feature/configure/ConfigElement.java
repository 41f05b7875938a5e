package feature.configure;

/**
 * An element of the settings tree that other nodes can refer to, e.g. the page an item node
 * belongs to; its tag name keys its help topic.
 */
public interface ConfigElement {

    /** Tag name of the element, used for its help topic and stored settings. */
    String tagName();
}
