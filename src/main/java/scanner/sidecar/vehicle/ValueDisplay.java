/*
 * Formats a double for display and tells whether it is displayed.
 */
package scanner.sidecar.vehicle;

public interface ValueDisplay {
    String format(double value);

    boolean isDisplayed();
}
