package feature.webapp;

/**
 * Gets a JSON reply a web page asked for.
 */
public interface JsonCallback {

    void onResult(org.json.h result);
}
