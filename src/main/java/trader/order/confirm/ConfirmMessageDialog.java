package trader.order.confirm;

import java.awt.Window;

import jutils.StringUtils;
import trader.common.tag.Tags;

/**
 * Dialog to prompt a user with a message
 */
final class ConfirmMessageDialog extends StandardConfirmDialog {
    final String message;

    // The super constructor already builds the message pane, before this.message is set, so
    // the message reaches messageText through here meanwhile
    private static final ThreadLocal<String> PENDING = new ThreadLocal<>();

    ConfirmMessageDialog(Window ancestor, String message) {
        super(pending(ancestor, message));
        this.message = message;
        PENDING.remove();
    }

    private static Window pending(Window ancestor, String message) {
        PENDING.set(message);
        return ancestor;
    }

    @Override
    protected String messageText() {
        // The message is filled into the confirm template, then wrapped at 70 columns with line
        // feeds.
        return StringUtils.wrap(Tags.CONFIRM_MESSAGE.format(new String[] { message != null ? message : PENDING.get()}), "\n", 70);
    }
}
