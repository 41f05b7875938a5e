/*
 * Declares a single no-argument refresh call for implementers.
 */
package advisor;

public interface Refreshable {

    void refresh();
}
