package feature.mt.shared;

/**
 * Handler a shared source hands what it receives from the server to; set on the source with
 * setHandler.
 */
public interface ResponseSink
{
}
