package trader.order.confirm;

import java.awt.Window;

import jutils.StringUtils;
import trader.common.tag.Tags;

/**
 * Dialog to prompt a user with a message
 */
final class ConfirmMessageDialog extends StandardConfirmDialog {
    final String message;

    ConfirmMessageDialog(Window ancestor, String message) {
        // Set before the super constructor, which already builds the message pane
        this.message = message;
        super(ancestor);
    }

    @Override
    protected String messageText() {
        // The message is filled into the confirm template, then wrapped at 70 columns with line
        // feeds.
        return StringUtils.wrap(Tags.CONFIRM_MESSAGE.format(new String[] { message}), "\n", 70);
    }
}
