/*
 * Decides whether a trade row belongs to an allocation group or profile, and holds the user's
 * trade filter mode together with its change listeners. Both isAllowed methods feed checkAllowed
 * the entity name, a getter for the trade's own group or profile name, and the entity's account
 * list. One shared instance is reached through getInstance. createFilterPanel ties a check box to
 * the synced configuration, and setFilterMode stores a changed mode and then runs the registered
 * listeners.
 */
package advisor;

import feature.configure.DateSpinnerConfig;
import feature.configure.MainConfiguration$SyncedAttributeGroupId;
import feature.configure.panels.generic.BooleanSetting;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.swing.JCheckBox;

import jalrotor.trades.TradeRepository;

import jclient.ClientContext;

import talrenex.DataRow;

import jfa.groups.Group;
import allocation.profiles.AllocationProfile;

import jfix.AccountAdditionInfo;

import jutils.StringUtils;

public final class AllocationTradeFilter {

    /**
     * Fixed at 50. checkCount compares the account count against it, and the check box label shows
     * it.
     */
    public static final int getThreshold() {
        return 50;
    }

    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    private static DateSpinnerConfig getSyncedSettings() {
        return getClient().getConfigurationManager().getSyncedAttributes();
    }

    public static AllocationTradeFilter getInstance() {
        return instance;
    }

    private AllocationTradeFilter() {
    }

    public boolean isAllowedForGroup(Group group, DataRow trade) {
        return checkAllowed(group.getName(), DataRow::getAllocationGroup, group.getAccounts(), trade);
    }

    public boolean isAllowedForProfile(AllocationProfile profile, DataRow trade) {
        return checkAllowed(profile.getName(), DataRow::getAllocationProfile, profile.getAccounts(), trade);
    }

    /**
     * While getGuards() is null, a trade on an allocation account whose name equals allocName
     * passes at once. Otherwise filter mode must be on and there must be at most 50 accounts.
     * Then, if the trade's parent is an allocation trade with the same name, the result is false.
     * If not, the trade passes only when its account code is in the list or matches one of its
     * patterns. Example: with 40 accounts and filter mode on, a child whose parent matches by name
     * returns false.
     */
    private boolean checkAllowed(String allocName,
            Function<DataRow, String> tradeAllocFunc,
            Collection<String> allocs, DataRow trade) {
        boolean result = matchesName(trade, allocName, tradeAllocFunc.apply(trade));
        if (FAController.getGuards() == null) {
            if (!result) {
                result = checkCount(allocs);
                if (FAController.getGuards() == null) {
                    if (!result) {
                        return false;
                    }
                    result = matchesFunction(trade, allocName, tradeAllocFunc);
                }
                if (FAController.getGuards() == null) {
                    if (result) {
                        return false;
                    }
                    result = matchesAny(allocs, trade.getAccountInfo().getAccountCode());
                }
                if (FAController.getGuards() != null) {
                    return result;
                }
                if (!result) {
                    return false;
                }
                return true;
            }
        }
        return result;
    }

    private boolean checkCount(Collection<String> names) {
        // While getGuards() is null, this is true only when filter mode is on and names has at
        // most getThreshold() entries. For example, 50 accounts pass and 51 fail, and with filter
        // mode off every size fails.
        return FAController.getGuards() != null || getClient().getConfig().getUserConfig().getAllocationConfig().isTradeFilterMode()
                ? (FAController.getGuards() != null || (names.size() <= AllocationTradeFilter.getThreshold()) ? true : false)
                : FAController.getGuards() != null;
    }

    private boolean matchesName(DataRow trade, String name1, String name2) {
        // While getGuards() is null, the result is true only for an allocation account whose two
        // names are equal per StringUtils.areEqual.
        boolean result = trade.getAccountInfo().isAllocationAccount();
        return FAController.getGuards() != null || result
                ? (FAController.getGuards() != null || StringUtils.areEqual(name1, name2) ? true : false)
                : FAController.getGuards() != null;
    }

    private boolean matchesFunction(DataRow trade, String allocName,
            Function<DataRow, String> tradeAllocFunc) {

        boolean hasParent = trade.isChild();
        // A trade with no parent gives false. A child looks up its parent in the repository for
        // its own account key and applies matchesName to the parent using the parent's own group
        // or profile name. A parent that is not found gives false.
        boolean result = FAController.getGuards() != null || !hasParent ? false
                : TradeRepository.forAccount(trade.getAccountKey())
                        .findById(trade.getParentId())
                        .map((t) -> matchesByFunction(allocName, tradeAllocFunc, t))
                        .orElse(false);
        return result;
    }

    /**
     * The second argument is the trade's account code. An exact entry in the list passes first.
     * Otherwise, if the code is a pattern per AccountAdditionInfo.isPattern, it passes when any
     * list entry matches it through AccountAdditionInfo.matches.
     */
    private boolean matchesAny(Collection<String> groups, String allocName) {
        boolean result = groups.contains(allocName);
        if (FAController.getGuards() != null || (!result)) {
            result = AccountAdditionInfo.isPattern(allocName);
            if (FAController.getGuards() != null || result) {
                result = groups.stream()
                        .anyMatch((String groupName) -> matchesText(allocName, groupName));
            }
            if (FAController.getGuards() != null) {
                return result;
            }
            if (!result) {
                return false;
            }
            return true;
        }
        return result;
    }

    public BooleanSetting createFilterPanel() {
        AllocationFilterCheckBox panel = new AllocationFilterCheckBox();
        JCheckBox box = panel.getCheckBox();

        getSyncedSettings().registerComponent(MainConfiguration$SyncedAttributeGroupId.ALLOCATION_TRADE_FILTER_MODE, box);
        box.setSelected(getClient().getConfig().getUserConfig().getAllocationConfig().isTradeFilterMode());
        // restoreState runs after the config value is applied, so any synced state it restores
        // takes precedence over that value.
        getSyncedSettings().restoreState(box, MainConfiguration$SyncedAttributeGroupId.ALLOCATION_TRADE_FILTER_MODE);

        //track changes
        box.addActionListener((e) -> onBoxAction(box, e));
        return panel;
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    public void setFilterMode(boolean filterMode) {
        if (FAController.getGuards() == null) {
            // While getGuards() is null, an unchanged mode returns without notifying anyone. A
            // changed mode is written to the user config before the listeners run.
            if (filterMode == getClient().getConfig().getUserConfig().getAllocationConfig().isTradeFilterMode()) {
                return;
            }
            getClient().getConfig().getUserConfig().getAllocationConfig().setTradeFilterMode(filterMode);
        }

        List<Runnable> clone;
        // The copy is taken under the synchronized list's own lock and run outside it, so a
        // listener may add or remove listeners without disturbing the iteration.
        synchronized (listeners) {
            clone = new ArrayList<>(listeners);
        }
        clone.forEach((l) -> l.run());
    }

    private static void onBoxAction(JCheckBox box, ActionEvent e) {
        // Only saves the box state to the synced settings; it does not call setFilterMode.
        getSyncedSettings().saveState(box, MainConfiguration$SyncedAttributeGroupId.ALLOCATION_TRADE_FILTER_MODE);
    }

    private static boolean matchesText(String trade, String group) {
        return AccountAdditionInfo.matches(group, trade);
    }

    private Boolean matchesByFunction(String allocName, Function tradeAllocFunc, DataRow t) {
        return matchesName(t, allocName, (String) tradeAllocFunc.apply(t));
    }

    static ClientContext getClientInstance() {
        return getClient();
    }

    /**
     * Created during class initialization, so getInstance returns this one object.
     */
    private static AllocationTradeFilter instance = new AllocationTradeFilter();
    private final List<Runnable> listeners = Collections.synchronizedList(new ArrayList<>());
}
