package com.ib.nia.omed.util;

import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.log.LogWriter;

import java.text.ParseException;
import java.util.GregorianCalendar;

import calvarel.ia.GuiToolsIf.CalendarValueChangedIf;

class CalendarChangeListener implements CalendarValueChangedIf {
    final ExpiryDateChooser expiryDateChooser;


    CalendarChangeListener(ExpiryDateChooser expiryDateChooser) {
        super();
        this.expiryDateChooser = expiryDateChooser;
    }


    @Override
    public void valueChanged(GregorianCalendar cal) {
        // Calendar changes are ignored while the ExpiryDateChooser is not active.
        if (!ExpiryDateChooser.isActive(expiryDateChooser)) {
            return;
        }
        try {
            // The date is formatted with the ExpiryDateChooser formatter, parsed into an Expiry and
            // written back to the date field as YYYYMMDD.
            Expiry expiry = new Expiry(ExpiryDateChooser.formatterOf(expiryDateChooser).format(cal.getTime()));
            expiryDateChooser.dateField.setText(expiry.toYYYYMMDD());
        }
        catch (IllegalArgumentException mustNotHappen) {
            // On failure the date field keeps its previous text.
            LogWriter.Warn(this, "Problem with creating expiry date string", mustNotHappen);
        }
    }
}
