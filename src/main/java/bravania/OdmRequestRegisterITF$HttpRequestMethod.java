package bravania;

/**
 * The HTTP method an on-demand request is sent with.
 */
public enum OdmRequestRegisterITF$HttpRequestMethod {
    GET, POST
}
