package feature.blotter.columns;

/**
 * Marker type of the dialog constructors that are reachable only from this package.
 */
final class DialogAccessToken {

    private DialogAccessToken() {
    }
}
