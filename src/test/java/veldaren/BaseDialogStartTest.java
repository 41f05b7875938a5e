package veldaren;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Window;

import org.junit.jupiter.api.Test;

import jclient.login.LoginSetup;

/** The start's look and feel defaults let a dialog build its query result panel. */
class BaseDialogStartTest {

    @Test
    void aDialogBuildsOnceTheStartHasSetTheDefaults() {
        LoginSetup.initUi();
        BaseDialog dialog = new BaseDialog((Window) null);
        try {
            assertNotNull(dialog.getQueryEngine());
        } finally {
            dialog.dispose();
        }
    }
}
