package feature.clearing;

import jutils.StringUtils;

/**
 * The checks the clearing selection dialog makes on its settings.
 */
final class ClearingSettingsChecks {

    private ClearingSettingsChecks() {
    }

    /** Whether the clearing is set on the account itself: the account has an account clearing. */
    static boolean isAccountClearing(ClearingSettings settings) {
        return !settings.getClearings().isEmpty() && StringUtils.isNotEmpty(settings.getDetails().getAccountClearing());
    }

    /** Whether the order names its account. */
    static boolean isAccountSpecified(ClearingSettings settings) {
        return StringUtils.isNotEmpty(settings.getAccount());
    }
}
