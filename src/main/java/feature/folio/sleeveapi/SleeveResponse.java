package feature.folio.sleeveapi;

/**
 * A reply of the sleeve service: its response code, the error text of a failed request, and a
 * one-line description for the log.
 */
public interface SleeveResponse {

  int getResponseCode();

  /** The error text; null or empty for a successful reply. */
  String getErrorText();

  String describe();
}
