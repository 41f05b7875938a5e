/*
 * A deferred focus-lost step: when run, it hands the saved focus event and the owning date field's
 * text field to JtsTextField's static focus-lost processing.
 */
package feature.date;

import java.awt.event.FocusEvent;

import trader.common.document.JtsTextField;

class FocusLostRunnable implements Runnable {
    final FocusEvent event;
    final DateFocusListener holder;

    FocusLostRunnable(DateFocusListener dateFocusListener, FocusEvent focusEvent) {
        this.holder = dateFocusListener;
        this.event = focusEvent;
    }

    @Override 
    public void run() {
        JtsTextField.processTextFieldFocusLostToButton(DateField2.textFieldOf(this.holder.owner), this.event);
    }
}
