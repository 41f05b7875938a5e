package trader.order.confirm;

/**
 * A question put to the user before a setting or an order takes effect; once it has been shown,
 * isConfirmed tells whether the user agreed.
 */
public interface ConfirmationPrompt {

    /** Whether the user confirmed; false while the prompt was not answered or was refused. */
    boolean isConfirmed();
}
