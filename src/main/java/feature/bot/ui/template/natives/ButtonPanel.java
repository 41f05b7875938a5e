/*
 * Collects intent buttons in the order they are added, under the widget type "buttons", and hands
 * them out only as a read-only view.
 */
package feature.bot.ui.template.natives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A row of intent buttons.
 */
public class ButtonPanel extends NativeWidget {
    private final List<IntentButton> buttons = new ArrayList<>();

    public ButtonPanel() {
        super("buttons");
    }

    public void addButton(IntentButton button) {
        // Null buttons are dropped, so getButtons never yields a null entry.
        if (button != null) {
            buttons.add(button);
        }
    }

    public List<IntentButton> getButtons() {
        return Collections.unmodifiableList(buttons);
    }

    public boolean isEmpty() {
        return buttons.isEmpty();
    }
}
