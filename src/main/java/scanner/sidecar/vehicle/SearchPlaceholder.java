package scanner.sidecar.vehicle;

/**
 * The search field above a sidecar list; it is shown only while the list has entries.
 */
abstract class SearchPlaceholder extends SearchField {
}
