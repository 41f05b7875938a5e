/*
 * Date filter that accepts a day only when an Expiry built for it is not before ChainModel's
 * current time.
 */
package com.ib.nia.omed.util;

import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.omed.model.hierarchy.ChainModel;

import java.util.GregorianCalendar;

import calvarel.ia.GuiToolsIf.DateFilterIf;

class ExpiryDateFilter implements DateFilterIf {
    final ExpiryDateChooser expiryDateChooser;


    ExpiryDateFilter(ExpiryDateChooser expiryDateChooser) {
        super();
        this.expiryDateChooser = expiryDateChooser;
    }


    @Override
    public boolean accept(int year, int month, int day) {
        // GregorianCalendar takes a zero-based month, so 0 is January.
        GregorianCalendar gregorianCalendar = new GregorianCalendar(year, month, day);
        return !(new Expiry(gregorianCalendar).before(ChainModel.getCurrentTime()));
    }
}
