package ixnorel;

/**
 * A request of an API client could not be processed: the connection is gone, the client sent a
 * malformed message, or the server refused it. Carries the error code sent back to the client;
 * 0 when there is none.
 */
public class ApiException extends Exception {

  private static final long serialVersionUID = 1L;

  private final int code;

  public ApiException(String message) {
    this(0, message);
  }

  public ApiException(int code, String message) {
    super(message);
    this.code = code;
  }

  public ApiException(String message, Throwable cause) {
    super(message, cause);
    this.code = 0;
  }

  /** The error code reported to the API client; 0 when none applies. */
  public int getCode() {
    return code;
  }
}
