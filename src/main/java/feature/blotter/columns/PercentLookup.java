package feature.blotter.columns;

import java.awt.Window;

import norrivio.DateTimeAttribute;

/** Confirms the date and time an attribute holds, in the user's time format. */
class PercentLookup extends BlotterDialogBase {

    // the base constructor asks for the message before this constructor's body runs
    private static final ThreadLocal<String> PENDING = new ThreadLocal<>();

    private final String message;

    PercentLookup(Window parent, DateTimeAttribute attribute) {
        super(stage(parent, formatDateTimeMessage(attribute.getTitle(), String.valueOf(attribute.getDate()))), null);
        message = PENDING.get();
        PENDING.remove();
    }

    private static Window stage(Window parent, String text) {
        PENDING.set(text);
        return parent;
    }

    @Override
    protected String messageText() {
        return message != null ? message : PENDING.get();
    }
}
