package feature.configure.panels.generic;

/**
 * Marks the package-visible constructors of the MessagesPanel helpers that only MessagesPanel
 * calls.
 */
final class MessagesPanelAccess {

    private MessagesPanelAccess() {
    }
}
