package feature.blotter;

/**
 * Told how a ticket action ended: it went through, failed or was called off. Before it runs, the
 * action asks isAllowed whether it may go ahead at all.
 */
public interface TicketActionCallback {

    void onSuccess();

    void onError();

    void onAbort();

    /** Whether the order may be submitted through this callback; any order may unless restricted. */
    default boolean canSubmit() {
        return true;
    }

    /** Whether the action may run; by default whenever the order may be submitted. */
    default boolean isAllowed() {
        return canSubmit();
    }
}
