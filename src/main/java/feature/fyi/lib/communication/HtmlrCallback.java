package feature.fyi.lib.communication;

/**
 * Receives the answer to a request for the full text of one notification by its id.
 */
public interface HtmlrCallback extends MessageCallback {
}
