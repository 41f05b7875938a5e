/*
 * Shows the order's validation messages as one warning, tied to the VALIDATION reject reason. The
 * messages are taken once in the constructor. They are joined into one text that serves as title,
 * message and cell label content. The warning is always displayed and available, and visibility
 * changes are stored inverted in Messages.MULTI_LINE_WARNING.
 */
package trader.order.warning;

import feature.messages.MessageSetting;
import feature.messages.Messages;

import java.util.List;

import jclient.Order;
import jclient.OrderSource;

import ixnorel.CellLabel;
import ixnorel.RejectReasons;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.proc.OrderWarningBase;

public class MultiLineWarning extends OrderWarningBase {
    private final List<String> lines;

    public MultiLineWarning(Order order) {
        super(order, Tags.MULTI_LINE_WARNING, RejectReasons.VALIDATION);
        this.lines = order.getValidation().getMessages();
    }

    @Override
    public String getTitle() {
        return this.getMessage();
    }

    @Override
    public boolean shouldDisplay() {
        return true;
    }

    @Override
    public String getMessage() {
        StringBuilder text = new StringBuilder();
        StringUtils[] flags = Flags.get();
        // Each line gets a trailing newline, so ["A", "B"] gives "A\nB\n" and an empty list gives
        // "". When Flags.get() is non-null, only the first line is kept.
        for (String line : this.lines) {
            text.append(line).append("\n");
            if (flags != null) {
                break;
            }
        }
        return text.toString();
    }

    @Override
    public CellLabel getCellLabel() {
        return CellLabel.create(RejectReasons.VALIDATION.getId(), this.getMessage(), Tags.MULTI_LINE_WARNING.getKey());
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        StringUtils[] flags = Flags.get();
        MessageSetting setting = Messages.MULTI_LINE_WARNING;
        boolean bl = visible;
        if (flags == null) {
            bl = !bl;
        }
        setting.set(bl);
    }

    @Override
    public String[] getLines(OrderSource data, boolean selected) {
        return null;
    }
}
