/*
 * Checks that CommissionType.INSTANCE.values() reads the session's AccountInfo each time it is
 * called. It offers the extended types when the account is an institution or a money manager, and
 * the standard types otherwise.
 */
package norrivio.attribs.blotter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

import jalrotor.AccountInfo;
import jclient.ClientContext;

/** The commission types the order defaults page offers: points only for institutions and money managers. */
class CommissionTypeTest {

    @Test
    void institutionsAndMoneyManagersAreOfferedTheExtendedTypes() {
        AccountInfo info = ClientContext.getInstance().accountInfo();
        // The account info belongs to the shared client context, so its two flags are saved here
        // and restored in finally for later tests.
        boolean institution = info.isInstitution(), moneyManager = info.isMoneyManager();
        try {
            info.setInstitution(false);
            info.setMoneyManager(false);
            assertArrayEquals(FixCommissionType.STANDARD_TYPES, CommissionType.INSTANCE.values());

            info.setInstitution(true);
            assertArrayEquals(FixCommissionType.EXTENDED_TYPES, CommissionType.INSTANCE.values());

            info.setInstitution(false);
            info.setMoneyManager(true);
            assertArrayEquals(FixCommissionType.EXTENDED_TYPES, CommissionType.INSTANCE.values());
        } finally {
            info.setInstitution(institution);
            info.setMoneyManager(moneyManager);
        }
    }
}
