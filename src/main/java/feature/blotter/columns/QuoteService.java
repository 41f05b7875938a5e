package feature.blotter.columns;

import java.awt.Window;

import trader.common.tag.Tags;

/** Confirms showing a column's values converted through a currency pair. */
class QuoteService extends BlotterDialogBase {

    // the base constructor asks for the message before this constructor's body runs
    private static final ThreadLocal<String> PENDING = new ThreadLocal<>();

    private final String message;

    QuoteService(Window parent, String ccyPair, String column) {
        super(stage(parent, Tags.CONVERTED_VALUE.getText() + ": " + column + " (" + ccyPair + ")"), null);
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
