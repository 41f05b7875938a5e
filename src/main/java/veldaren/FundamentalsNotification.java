package veldaren;

/**
 * Marks the package constructors of the collapsible panel's listeners as meant for the panel
 * alone.
 */
final class FundamentalsNotification {

    private FundamentalsNotification() {
    }
}
