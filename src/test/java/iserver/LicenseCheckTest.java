/*
 * Starts the shared licence check with no licence server and expects REFUSED, no licence, and
 * requireLicence throwing IllegalStateException.
 */
package iserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Without a licence server that confirms a licence, nothing that needs one may start. */
class LicenseCheckTest {

    @Test
    void refusesWithoutALicenceServer() {
        LicenseCheck check = LicenseCheck.getInstance();
        check.start(null);

        assertEquals(LicenseCheck.Status.REFUSED, check.getStatus());
        assertFalse(check.isLicensed());
        assertThrows(IllegalStateException.class, check::requireLicence);

        // A null server answer after the refusal must leave the status REFUSED.
        check.onServerAnswer(null);
        assertEquals(LicenseCheck.Status.REFUSED, check.getStatus());
    }
}
