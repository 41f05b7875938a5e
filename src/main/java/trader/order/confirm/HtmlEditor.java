package trader.order.confirm;

/**
 * Checks on the texts and links shown in the confirmation's HTML panes.
 */
final class HtmlEditor {

    private HtmlEditor() {
    }

    /**
     * Whether the order may be confirmed: its account is not restricted from its contract.
     * Otherwise the user is told so and false is returned.
     */
    static boolean checkOrder(java.awt.Window owner, jclient.Order order) {
        if (order == null || order.getContract() == null || !isSet(order.getAccount())) {
            return true;
        }
        java.util.List<String> restricted = jclient.ClientContext.instance().getRestrictions().getRestrictedAccounts(order.getContract());
        if (!restricted.contains(order.getAccount())) {
            return true;
        }
        jutils.StringUtils.showMessage(owner, trader.common.tag.Tags.ACCOUNT_RESTRICTED.text());
        return false;
    }

    /** True when the link or text holds something to show: not null and not blank. */
    static boolean isSet(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
