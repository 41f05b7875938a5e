/*
 * On window closing, the listener removes itself from the dialog, so it won't handle a repeated
 * closing event, and then closes the dialog's content.
 */
package feature.date;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
    final DatePickerDialog window;

    WindowCloseAdapter(DatePickerDialog calendarWindow) {
        this.window = calendarWindow;
    }

    @Override 
    public void windowClosing(WindowEvent event) {
        this.window.removeWindowListener(this);
        DatePickerDialog.contentOf(this.window).close();
    }

}
