/*
 * Builds a BaseDialog with no owner after LoginSetup.initUi has run. It checks that the dialog's
 * query engine exists and that toggling on-top fires one "tws_ontop" property change. Each test
 * calls initUi itself, so neither depends on test order, and each disposes the dialog in finally.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.login.LoginSetup;

/** The start's look and feel defaults let a dialog build its query result panel. */
class BaseDialogStartTest {

    @Test
    void aDialogBuildsOnceTheStartHasSetTheDefaults() {
        LoginSetup.initUi();
        // The cast selects the constructor that takes a Window owner; the owner passed is null.
        BaseDialog dialog = new BaseDialog((Window) null);
        try {
            assertNotNull(dialog.getQueryEngine());
        } finally {
            dialog.dispose();
        }
    }

    @Test
    void onTopChangeReportsTheOldStateAsOldAndTheNewAsNew() {
        LoginSetup.initUi();
        BaseDialog dialog = new BaseDialog((Window) null);
        try {
            List<PropertyChangeEvent> events = new ArrayList<>();
            dialog.addPropertyChangeListener("tws_ontop", events::add);
            boolean old = dialog.onTop();
            // Flipping the current state guarantees a real change, so exactly one event is
            // expected, carrying the old and new booleans.
            dialog.setOnTop(!old);
            assertEquals(1, events.size());
            assertEquals(old, events.get(0).getOldValue());
            assertEquals(!old, events.get(0).getNewValue());
        } finally {
            dialog.dispose();
        }
    }
}
