package twslaunch.jutils;

/**
 * Takes the text of a server response.
 */
@FunctionalInterface
public interface ResponseHandler {
  void handleResponse(String response);
}
