package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/** The API permission check box, with its tooltip. */
class ApiPermissionOption extends ApiOptionRow {

    ApiPermissionOption(ApiConfigPanel panel, String label, Tag tooltip, ApplicationMode mode) {
        super("apiPermission", label, tooltip, mode);
    }
}
