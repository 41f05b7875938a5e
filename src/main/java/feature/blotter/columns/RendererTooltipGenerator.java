package feature.blotter.columns;

import java.awt.Window;

import norrivio.DateTimeAttribute;

import trader.common.tag.Tags;

/** Confirms the date range an attribute starts from, naming where the range comes from. */
class RendererTooltipGenerator extends BlotterDialogBase {

    // the base constructor asks for the message before this constructor's body runs
    private static final ThreadLocal<String> PENDING = new ThreadLocal<>();

    private final String message;

    RendererTooltipGenerator(Window parent, DateTimeAttribute attribute) {
        super(stage(parent, Tags.DATE_RANGE_SOURCE.getText() + ": " + attribute.getTitle()
                + (attribute.isUnset() ? "" : " " + attribute.getDate())), null);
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
