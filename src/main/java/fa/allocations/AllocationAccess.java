/*
 * Decides whether allocation applies for the current client context: by default, for an account
 * and group, for an order, or for allocation params. Each public check combines the global enable
 * setting from client settings with a minimum-group test. Outside groups and profiles modes, that
 * test looks for the "$FA_MIN_GROUP$" key in the default config root. In either mode, it asks the
 * group store whether that group is allowed for the given name and profile. Order and params
 * checks also require an allocation key, meaning a group or profile on the params.
 */
package fa.allocations;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import jclient.ClientContext;
import jclient.Order;

import jutils.StringUtils;

public class AllocationAccess {
  private static ClientContext getClient() {
    return ClientContext.current();
  }

  public static boolean isEnabled() {
    return getClient().settings().isAllocationEnabled();
  }

  public static boolean isAllowedDefault() {
    // Both arguments are null, so in groups or profiles mode this is false; otherwise only
    // enablement and the default config key decide.
    return isAllowed((String)null, (String)null);
  }

  /**
   * Enabled check driven by account/profile/order/params. For groups mode account / profile is required
   */
  public static boolean isAllowed(String account, String group) {
    boolean res = isEnabled();
    return res && isMinGroupAllowed(account, group);
  }

  /**
   * Enabled check driven by order. For groups mode checks order preset group; returns false if not present
   */
  public static boolean isAllowedForOrder(Order order) {
    boolean res = isOrderAllowed(order);
    return res && order.isAllocationAllowed();
  }

  public static boolean isOrderAllowed(Order order) {
    String groupName = order == null ? null : order.getDetails().getGroupName();
    // The profile is the order's account only when the order is not excluded, the account is not
    // an FA account and the account specs know it; otherwise it is null.
    String profile = Order.isExcludedFromAllocation(order) || AccountSpec.isFaAccount(order.getAccount()) || !getClient().accountSpecs().isKnown(order.getAccount()) ? null : order.getAccount();
    boolean res;
    if (getClient().isGroupsMode() || getClient().isProfilesMode()) {
      if (!StringUtils.isEmpty(groupName)) {
        // A group named on the order is added to the store first, so the minimum-group test below
        // runs against a stored group.
        if (!getClient().groupStore().hasGroup(groupName, profile))
          getClient().groupStore().addGroup(groupName, profile, (Callback) null);
      }

      res = isMinGroupAllowed(groupName, profile);
    } else {
      res = isMinGroupAllowed(groupName, profile);
    }

    res = res && isEnabled();

    return res && isAccountAllowed(order);
  }

  public static boolean isAllowedForParams(AllocationParams params, String accountWired) {
    String profile = getClient().accountSpecs().isKnown(params.getAccountName()) ? params.getAccountName() : null;
    boolean res = isAllowed(accountWired, profile);

    // Params with any minimum allocation quantity set are rejected even when every other check
    // passes.
    return res && hasAllocationKey(params) && StringUtils.isEmpty(params.getMinAllocationQuantity());
  }

  public static boolean hasAllocationKey(AllocationParams params) {

    if (params == null) {
      return false;
    }

    if ((params.getGroup() == null) &&  (params.getProfile() == null)) {
      return false;
    }
    return true;
  }

  private static boolean isMinGroupAllowed(String account, String profile) {
    if (!getClient().isGroupsMode() && !getClient().isProfilesMode()) {
      return getClient().faConfig().defaults().root().containsKey("$FA_MIN_GROUP$");
    }

    boolean res = false;
    // A null name never passes in groups or profiles mode.
    if (account != null) {
      res = getClient().groupStore().isGroupAllowedIn("$FA_MIN_GROUP$", account, profile);
    }

    return res;
  }

  private static boolean isAccountAllowed(Order order) {
    if (order == null) {
      return false;
    }
    return hasAllocationKey(order.getAllocationParams());
  }

}
