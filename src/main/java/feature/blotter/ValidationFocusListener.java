package feature.blotter;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * When the count field of a blotter filter panel loses the focus, hands the bound receiver a
 * supplier of the panel's current validity.
 */
class ValidationFocusListener extends FocusAdapter {

    final BlotterFilterPanel owner;
    final Consumer<Supplier<Boolean>> receiver;

    ValidationFocusListener(BlotterFilterPanel owner, Consumer<Supplier<Boolean>> receiver) {
        this.owner = owner;
        this.receiver = receiver;
    }

    @Override
    public void focusLost(FocusEvent e) {
        receiver.accept(() -> BlotterFilterPanel.checkValid(owner));
    }
}
