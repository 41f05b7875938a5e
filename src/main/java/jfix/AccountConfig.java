package jfix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account's configuration as the server reports it: the content subscriptions the account
 * holds and whether vendor content is hidden from it.
 */
public class AccountConfig {

    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();
    private volatile boolean vendorContentHidden;
    private volatile boolean comboGroupingUnsupported;

    /** True when content of any vendor is kept from the account. */
    /** The account the session's configuration names as default; null before the configuration arrived. */
    public String getDefaultAccount() {
        AccountAdditionInfo info = AccountAdditionInfo.getCurrent();
        return info == null ? null : info.getDefaultAccount();
    }

    /** The id of the account the session works with: its default account; see getDefaultAccount. */
    public String accountId() {
        return getDefaultAccount();
    }

    /** The account the session currently works with (its selected account); EMPTY without a session. */
    public jalrotor.def.AccountSpec currentAccount() {
        return jclient.ClientContext.hasInstance() ? jclient.ClientContext.getInstance().getSelectedAccount() : jalrotor.def.AccountSpec.EMPTY;
    }

    /** The positions of the session's portfolio; none without a session. */
    public ia.Portfolio portfolio() {
        return accessor -> jclient.ClientContext.hasInstance()
                ? jclient.ClientContext.getInstance().portfolio().getPositions().getAll().stream().filter(accessor::accepts)
                : java.util.stream.Stream.empty();
    }

    /** The latest account the configuration names as current, as currentAccount. */
    public jalrotor.def.AccountSpec getLatestValue() {
        return currentAccount();
    }

    public boolean isVendorContentHidden() {
        return vendorContentHidden;
    }

    public void setVendorContentHidden(boolean hidden) {
        this.vendorContentHidden = hidden;
    }

    /** True when the account cannot show its option legs grouped into combo positions. */
    public boolean isComboGroupingUnsupported() {
        return comboGroupingUnsupported;
    }

    public void setComboGroupingUnsupported(boolean unsupported) {
        this.comboGroupingUnsupported = unsupported;
    }

    /** True when the account holds a subscription to the vendor. */
    public boolean isSubscribed(String vendor) {
        Subscription s = getSubscription(vendor);
        return s != null && s.isSubscribed();
    }

    /** The account's subscription of the vendor, or null when it has none. */
    public Subscription getSubscription(String vendor) {
        return vendor == null ? null : subscriptions.get(vendor.toUpperCase());
    }

    /** Records a subscription the server reported. */
    public void putSubscription(Subscription subscription) {
        subscriptions.put(subscription.getName().toUpperCase(), subscription);
    }

    public void clear() {
        subscriptions.clear();
    }
}
