/*
 * Keeps two MIFID order presets, primary under "t" and secondary under "a", and loads them through
 * the preset sender. It uses them to fill decision-maker, decision-algo, execution-trader and
 * execution-algo fields on orders, and to build a once-a-day HTML reminder. ensureOrders starts
 * both loads once until resetOrders clears the busy flag. The static accessors at the end let
 * package classes store the loaded presets and reach the primaryDone and secondaryDone futures,
 * which onOrdersLoaded waits on before it runs the reminder check. Nearly every path branches on
 * whether the static config key is set.
 */
package feature.mifid;

import norrivio.Attributes;
import norrivio.mifid.MIFIDDecisionAlgo;
import norrivio.mifid.MIFIDDecisionMakerAttribute;
import norrivio.mifid.MIFIDExecutionAlgo;
import norrivio.mifid.MIFIDExecutionTrader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.naming.NameNotFoundException;

import jclient.AppContext;
import jclient.Order;

import jfix.PresetSender;

import belvalio.OrderDefault;

import jutils.StringUtils;

import iserver.LicenseCheck;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.QuoteService;
import trader.cm.PercentLookup;
import trader.common.factory.ContextAware;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class MIFIDManager implements ContextAware {
    private static final Logger logger = LogManager.getLogger(MIFIDManager.class);

    /**
     * Name under which the manager is registered in, and looked up from, the application registry.
     */
    private static final String MANAGER_NAME = "MIFIDManager";
    /**
     * One day in milliseconds; isExpired divides it by SECOND_MILLIS to get 86400 seconds, because
     * reminder stamps are stored in seconds.
     */
    private static final int DAY_MILLIS = 86400000;
    private static final int SECOND_MILLIS = 1000;
    /**
     * Preset names of the two order defaults; notifyOrders picks out the primary preset by
     * comparing getName with KEY_PRIMARY.
     */
    public static final String KEY_PRIMARY = "t";
    public static final String KEY_SECONDARY = "a";

    private AppContext app;

    // Set at class load; most checks below take their full path only while a key is set.
    static {
        setConfigKey("vLrYjb");
    }

    /**
     * Declared after the static block that assigns it; because it has no initializer, the value
     * set there is kept. Being static, it is shared by every manager instance.
     */
    private static String configKey;
    /**
     * Both are null until ensureOrders runs, and again after resetOrders; most checks made with a
     * key set test for null first.
     */
    private OrderDefault primaryOrder, secondaryOrder;
    /**
     * Guards ensureOrders so the two preset loads start only once, until resetOrders clears it.
     */
    private AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Nothing in this class completes these futures; they are exposed through primaryDoneOf and
     * secondaryDoneOf, and onOrdersLoaded waits until both are done.
     */
    private CompletableFuture<Void> primaryDone = new CompletableFuture<>();
    private CompletableFuture<Void> secondaryDone = new CompletableFuture<>();

    @Override
    public AppContext getContext() {
        return this.app;
    }

    public OrderDefault getPrimaryOrder() {
        return primaryOrder;
    }

    public OrderDefault getSecondaryOrder() {
        return secondaryOrder;
    }

    @Override
    public void setContext(AppContext application) {
        this.app = application;
    }

    /**
     * Requires setContext to have been called first, because getContext returns the stored
     * context.
     */
    private PresetSender getAccountProvider() {
        return getContext().getRegistry().getPresetSender();
    }

    public static final MIFIDManager getInstance() {
        return getManager(AppContext.current());
    }

    /**
     * Returns null when the registry is absent or has nothing under MANAGER_NAME; the
     * NameNotFoundException is logged at info level rather than rethrown.
     */
    public static final MIFIDManager getManager(AppContext application) {
        MIFIDManager manager = null;
        if (application.getRegistry() != null) {
            try {
                manager = (MIFIDManager) application.getRegistry().lookup(MANAGER_NAME);
            } catch (javax.naming.NameNotFoundException e) {
                logger.info(MANAGER_NAME + " " + e.getMessage());
            }
        }
        return manager;
    }

    /**
     * With a key set and reminders turned off in settings, returns at once; otherwise the quote
     * service arrives asynchronously and evaluateRemainder runs on it.
     */
    public void checkRemainder(Consumer<String> consumer) {
        if (getConfigKey() != null && !getContext().getSettings().isReminderEnabled()) {
            return;
        }
        getAccountProvider().getQuoteService().thenAccept(quotes -> evaluateRemainder(consumer, quotes));
    }

    private void evaluateRemainder(Consumer<String> consumer, QuoteService quotes) {
        // Nothing is sent unless the primary stamp has expired; isExpired applies the one-day
        // rule.
        if(isPrimaryExpired()) {
            String message = null;
            // Three cases, checked in order. First, both presets have values, the user is
            // unlicensed and isIbgAvailable is true: a two-part message joined by a line break.
            // Second, under the same conditions only the secondary has values: its part alone.
            // Third, the primary has a decision maker: the primary part. Without a key, only the
            // third case can apply.
            if (getConfigKey() != null && hasPrimaryRemainder() && hasSecondaryRemainder() && !LicenseCheck.getInstance().isLicensed() && isIbgAvailable()) {
                String msg = buildRemainderMessage(quotes, primaryOrder, false);
                String msg2 = buildRemainderMessage(quotes, secondaryOrder, true);
                message = buildStatusLine(msg + "," + "<br/>" + msg2);
            } else if (getConfigKey() != null && hasSecondaryRemainder() && !LicenseCheck.getInstance().isLicensed() && isIbgAvailable()) {
                message = buildStatusLine(buildRemainderMessage(quotes, secondaryOrder, true));
            } else if (hasPrimaryRemainder()) {
                message = buildStatusLine(buildRemainderMessage(quotes, primaryOrder, false));
            }
            // The stamp is advanced and saved only after a message was delivered, so an expired
            // reminder is evaluated again on the next check until one is shown.
            if(message != null) {
                consumer.accept(message);
                updateExpirationStamp();
                getAccountProvider().savePreset(primaryOrder, new MIFIDExpirationListener(this));
            }
            logger.debug("Remainder expiration stamp was updated");
            // With a key set, returns here, so "not expired" is logged only when the stamp was
            // still current.
            if (getConfigKey() != null) {
                return;
            }
        }
        logger.debug("Remainder was not expired");
    }

    /**
     * Builds one part for each non-null MIFID field of the given preset, looking each up in its
     * own list from the quote service, and joins the parts with ",<br/>". With a key set, a null
     * quote service gives null lists instead of failing. Example: a preset with only a decision
     * maker and an execution trader yields "A,<br/>B".
     */
    public String buildRemainderMessage(QuoteService quotes, OrderDefault order, boolean secondary) {
        List<String> parts = new ArrayList<>();
        List<PercentLookup> items1;
        if(getConfigKey() != null) {
            items1 = quotes == null ? null : quotes.getDecisionMakers();
        } else {
            items1 = quotes.getDecisionMakers();
        }
        List<PercentLookup> items2;
        if(getConfigKey() != null) {
            items2 = quotes == null ? null : quotes.getDecisionAlgos();
        } else {
            items2 = quotes.getDecisionAlgos();
        }
        List<PercentLookup> items3;
        if(getConfigKey() != null) {
            items3 = quotes == null ? null : quotes.getExecutionTraders();
        } else {
            items3 = quotes.getExecutionTraders();
        }
        List<PercentLookup> items4;
        if(getConfigKey() != null) {
            items4 = quotes == null ? null : quotes.getExecutionAlgos();
        } else {
            items4 = quotes.getExecutionAlgos();
        }
        // Only the decision-maker line switches between primary and secondary title tags; the
        // other three lines use the same tags for both presets.
        Tag tag1 = secondary ? Tags.TAG_MIFID_SECONDARY_DECISION_MAKER : Tags.TAG_MIFID_PRIMARY_DECISION_MAKER;
        addMessageLine(items1, quotes, order.getMifid().getDecisionMaker(), tag1, parts);
        addMessageLine(items2, quotes, order.getMifid().getDecisionAlgo(), Tags.TAG_MIFID_SHORT_DECISION_MAKER, parts);
        addMessageLine(items3, quotes, order.getMifid().getExecutionTrader(), Tags.TAG_MIFID_EXECUTION_TRADER, parts);
        addMessageLine(items4, quotes, order.getMifid().getExecutionAlgo(), Tags.TAG_MIFID_LONG_EXECUTION_TRADER, parts);
        String message = parts.stream().collect(Collectors.joining(",<br/>"));
        if(getConfigKey() == null) {
            StringUtils.checkState(StringUtils.isDebugMode());
        }
        return message;
    }

    /**
     * Adds nothing when the field value (the key parameter) is null, or when no config key is set.
     * Otherwise the value is looked up in the given list: a match adds the tag formatted with the
     * entry's display name, and PercentLookup.NONE adds the tag wrapping the missing-value text
     * with the raw value.
     */
    public void addMessageLine(List<PercentLookup> percentLookups, QuoteService quotes, String key, Tag tag, List<String> parts) {
        if (key != null) {
            PercentLookup found;
            if(getConfigKey() != null) {
                found = quotes == null ? null : quotes.find(percentLookups, key);
            } else {
                found = quotes.find(percentLookups, key);
            }
            boolean missing = StringUtils.same(found, PercentLookup.NONE);
            if(getConfigKey() != null) {
                if(!missing) {
                    parts.add(tag.format(new String[]{found.getDisplayName()}));
                } else {
                    parts.add(tag.format(new String[]{Tags.TAG_MIFID_MISSING_VALUE.format(new String[]{key})}));
                }
            }
        }
    }

    /**
     * Stores the current time in whole seconds (for example, 5999 ms becomes 5); requires
     * primaryOrder to be non-null.
     */
    public void updateExpirationStamp(){
        primaryOrder.setReminderStamp(System.currentTimeMillis()/SECOND_MILLIS);
    }

    /**
     * With a key set, returns true if either condition holds: the unlicensed user is
     * MIFID-eligible and not exempt, or the app is in gateway mode with a connected gateway
     * connection. Without a key, it returns the license state.
     */
    private boolean isIbgAvailable() {
        if(getConfigKey() != null) {
            boolean settings = !LicenseCheck.getInstance().isLicensed() && getContext().getSession().getUserSettings().isMifidEligible() && !getContext().getSession().getUserSettings().isMifidExempt();
            boolean ibg = getContext().isGatewayMode() && torviria.IbgConnector.getConnection() != null && torviria.IbgConnector.getConnection().isConnected();
            return settings || ibg;
        }
        boolean licensed = LicenseCheck.getInstance().isLicensed();
        if (getContext().isGatewayMode()) {
            torviria.IbgConnector.getConnection().isConnected();
        }
        return licensed;
    }

    /**
     * With a key set, this is false while primaryOrder is null. Otherwise it compares the order's
     * stamp plus one day in seconds against the current time in seconds.
     */
    private boolean isExpired(OrderDefault order) {
        if(getConfigKey() != null) {
            // Example: with a stamp of 1000, the limit is 1000 + 86400 = 87400, so the order
            // counts as expired from second 87401 on.
            return primaryOrder != null && (order.getReminderStamp() + DAY_MILLIS / SECOND_MILLIS) < (System.currentTimeMillis()/SECOND_MILLIS);
        }
        return (primaryOrder.getReminderStamp() + DAY_MILLIS) != (System.currentTimeMillis()/SECOND_MILLIS);
    }

    private boolean isPrimaryExpired() {
        return isExpired(primaryOrder);
    }

    /**
     * With a key set, a null primary preset gives false instead of failing.
     */
    private boolean hasPrimaryRemainder() {
        if(getConfigKey() != null) {
            return primaryOrder != null && StringUtils.isNotEmpty(primaryOrder.getMifid().getDecisionMaker());
        }
        return StringUtils.isNotEmpty(primaryOrder.getMifid().getDecisionMaker());
    }

    /**
     * With a key set, any of the four secondary fields being non-empty counts; without a key, only
     * the decision maker is checked.
     */
    private boolean hasSecondaryRemainder() {
        if(getConfigKey() != null) {
            return secondaryOrder != null
                    && ( StringUtils.isNotEmpty(secondaryOrder.getMifid().getDecisionMaker())  || StringUtils.isNotEmpty(secondaryOrder.getMifid().getDecisionAlgo()) ||
                            StringUtils.isNotEmpty(secondaryOrder.getMifid().getExecutionTrader()) || StringUtils.isNotEmpty(secondaryOrder.getMifid().getExecutionAlgo()));
        }
        return StringUtils.isNotEmpty(secondaryOrder.getMifid().getDecisionMaker());
    }

    /**
     * With a key set, wraps the line in the reminder tag, and adds the preset name when there is
     * one.
     */
    private String buildStatusLine(String line) {
        String presetName = getPresetName();
        if(getConfigKey() != null) {
            if (presetName != null) {
                return Tags.TAG_MIFID_REMINDER_FOR_USER.format(new String[]{line, presetName});
            } else {
                return Tags.TAG_MIFID_REMINDER.format(new String[]{line});
            }
        }
        return presetName;
    }

    /**
     * Uses the account alias when one specific account is selected (selected and not "all
     * accounts"), otherwise the user name.
     */
    public String getPresetName() {
        return getContext().getSelectedAccount() != null && !getContext().isAllAccounts() ? getContext().getUser().getAccountAlias() : getContext().getUser().getUserName();
    }

    /**
     * Fresh futures replace the old ones, so later waits use uncompleted futures rather than ones
     * already done; clearing busy lets the next ensureOrders start new loads.
     */
    public void resetOrders() {
        this.primaryOrder = null;
        this.secondaryOrder = null;
        primaryDone = new CompletableFuture<>();
        secondaryDone = new CompletableFuture<>();
        busy.set(false);
    }

    /**
     * With a key set, returns an already completed future if MIFID is not enabled or a load has
     * already started, so a second caller does not wait for the running load. Otherwise it creates
     * both presets, starts their loads, and returns a future that completes when primaryDone and
     * secondaryDone both do.
     */
    public CompletableFuture<Void> ensureOrders() {
        if(getConfigKey() != null) {
            if (isMifidEnabled()) {
                if (busy.compareAndSet(false, true)) {
                    // The preset object is stored before its load starts, so getPrimaryOrder
                    // returns it even while loading.
                    primaryOrder = new OrderDefault(null, null, KEY_PRIMARY, new Attributes());
                    getAccountProvider().loadPreset(primaryOrder, new MIFIDPrimaryPresetListener(this));
                    secondaryOrder = new OrderDefault(null, null, KEY_SECONDARY, new Attributes());
                    getAccountProvider().loadPreset(secondaryOrder, new MIFIDSecondaryPresetListener(this));
                    return CompletableFuture.allOf(primaryDone, secondaryDone);
                }
            } else {
                return CompletableFuture.completedFuture(null);
            }
            return CompletableFuture.completedFuture(null);
        }
        CompletableFuture<?>[] futures = new CompletableFuture<?>[isMifidEnabled() ? 1 : 0];
        futures[0] = primaryDone;
        futures[1] = secondaryDone;
        return CompletableFuture.allOf(futures);
    }

    /**
     * With a key set, a read-only context counts as MIFID-disabled even when the service requires
     * MIFID.
     */
    public boolean isMifidEnabled() {
        if(getConfigKey() != null) {
            return getContext().getMifidService().isMifidRequired() && !getContext().isReadOnly();
        }
        return getContext().getMifidService().isMifidRequired();
    }

    /**
     * Loads the quote service for the order, then fills its empty MIFID fields from the presets;
     * the returned future completes after that step.
     */
    public CompletableFuture<Void> applyPreset(Order order) {
        return getContext().getMifidService().loadFor(order).thenAccept(quotes -> applyToOrder(order, quotes));
    }

    /**
     * With a key set, the fields are handled in order: decision maker, decision algo, execution
     * trader, execution algo. Each is handled only when its attribute supports the order. A value
     * the order already has is kept, and preset values are checked against the quote lists before
     * use. Requires ensureOrders to have created the presets.
     */
    private void applyToOrder(Order order, QuoteService quotes) {
        logger.debug("MIFIDManager: apply preset {}", order);
        boolean application = MIFIDDecisionMakerAttribute.INSTANCE.isSupported(order);
        if(getConfigKey() != null) {
            if (application) {
                String value = order.getMifid().getDecisionMaker();
                String secondary = order.getMifid().getDecisionAlgo();
                String short2 = null;
                // A read-only context takes no default decision maker; otherwise it comes from the
                // secondary or the primary preset, to match the order's isSecondary flag.
                if (!getContext().isReadOnly()) {
                    short2 = order.isSecondary() ? getSecondaryOrder().getMifid().getDecisionMaker() : getPrimaryOrder().getMifid().getDecisionMaker();
                }
                final String fShort = short2;
                // A primary order only needs an empty decision maker; a secondary order also needs
                // an empty decision algo. The preset value must be found among all decision
                // makers, and then the found entry's id is set, not the raw preset value.
                boolean short3 = value == null && !order.isSecondary();
                boolean short4 = value == null && order.isSecondary() && secondary == null;
                logger.debug("MIFIDManager: apply decision maker {} {}", short3, fShort);
                if (short3 || short4) {
                    if (fShort != null) {
                        PercentLookup found = quotes.find(quotes.getAllDecisionMakers(), fShort);
                        if (!StringUtils.same(found, PercentLookup.NONE)) {
                            logger.debug("MIFIDManager: apply decision maker {}", found.getId());
                            value = found.getId();
                        }
                    }
                }
                if (value != null) {
                    logger.debug("MIFIDManager: mifid decision maker {} to {}", value, order);
                    order.getMifid().setDecisionMaker(value);
                }
            }
            application = MIFIDDecisionAlgo.INSTANCE.isSupported(order);
            if (application) {
                // The decision algo always comes from the secondary preset, and only when the
                // order has neither a decision maker nor an algo.
                String value = order.getMifid().getDecisionMaker();
                String secondary = order.getMifid().getDecisionAlgo();
                String short1 = getSecondaryOrder().getMifid().getDecisionAlgo();
                if (secondary == null && value == null && short1 != null) {
                    PercentLookup found = quotes.find(quotes.getDecisionAlgos(), short1);
                    if (!StringUtils.same(found, PercentLookup.NONE)) {
                        secondary = short1;
                    }
                }
                if (secondary != null) {
                    order.getMifid().setDecisionAlgo(secondary);
                }
            }
            application = MIFIDExecutionTrader.INSTANCE.isSupported(order);
            if (application) {
                String value = order.getMifid().getExecutionTrader();
                String secondary = order.getMifid().getExecutionAlgo();
                String short1 = getSecondaryOrder().getMifid().getExecutionTrader();
                if (secondary == null && value == null && short1 != null) {
                    // A preset execution trader of "SELF" is looked up as null; on a match, the
                    // found entry's id is used.
                    PercentLookup found = quotes.find(quotes.getExecutionTraders(), Objects.equals(short1, "SELF") ? null : short1);
                    if (!StringUtils.same(found, PercentLookup.NONE)) {
                        value = found.getId();
                    }
                }
                if (value != null) {
                    order.getMifid().setExecutionTrader(value);
                }
            }
            application = MIFIDExecutionAlgo.INSTANCE.isSupported(order);
        }
        if(application) {
            String value = order.getMifid().getExecutionTrader();
            String secondary = order.getMifid().getExecutionAlgo();
            String short1 = getSecondaryOrder().getMifid().getExecutionAlgo();
            if(getConfigKey() != null) {
                // The preset execution algo is copied only with a key set, when the order has
                // neither an execution trader nor an algo and the value exists among the execution
                // algos; otherwise any algo the order already has is written back unchanged.
                if (secondary == null && value == null && short1 != null) {
                    if(!StringUtils.same(quotes.find(quotes.getExecutionAlgos(), short1), PercentLookup.NONE)) {
                        secondary = short1;
                    }
                }
            }
            if(secondary != null) {
                order.getMifid().setExecutionAlgo(secondary);
            }
        }
    }

    /**
     * With a key set, finds the first preset named KEY_PRIMARY whose stamp has expired, starts a
     * quote load for it and stops; other presets are skipped. Without a key, only the first preset
     * in the list is examined.
     */
    private void notifyOrders(Consumer<String> consumer, List<OrderDefault> allOrders) {
        for(OrderDefault od : allOrders) {
            boolean all = Objects.equals(od.getName(), KEY_PRIMARY);
            if(getConfigKey() != null) {
                if(all && isExpired(od)) {
                    getContext().getMifidService().load().whenComplete((quotes, orderError) -> onOrdersLoaded(consumer, quotes, orderError));
                    return;
                }
                continue;
            }
            if (all) {
                getContext().getMifidService().load().whenComplete((quotes, orderError) -> onOrdersLoaded(consumer, quotes, orderError));
            }
            break;
        }
    }

    /**
     * The error is not inspected; whenComplete passes null quotes when the load failed, and the
     * check still waits for both preset futures.
     */
    private void onOrdersLoaded(Consumer<String> consumer, QuoteService quotes, Throwable error) {
        primaryDone.runAfterBoth(secondaryDone, () -> runLater(consumer, quotes));
    }

    private void runLater(Consumer<String> consumer, QuoteService quotes) {
        // Defers the check through StringUtils.invokeLater rather than running it on the thread
        // that completed the futures.
        StringUtils.invokeLater((Runnable) () -> checkRemainderLater(consumer, quotes));
    }

    private void checkRemainderLater(Consumer<String> consumer, QuoteService quotes) {
        evaluateRemainder(consumer, quotes);
    }

    static Logger getLogger() {
        return logger;
    }

    /**
     * Used by classes in this package to store the loaded presets and to reach the completion
     * futures; each store method returns the order it set.
     */
    static OrderDefault storePrimaryOrder(MIFIDManager manager, OrderDefault order) {
        manager.primaryOrder = order;
        return order;
    }

    static OrderDefault primaryOrderOf(MIFIDManager manager) {
        return manager.primaryOrder;
    }

    static CompletableFuture primaryDoneOf(MIFIDManager manager) {
        return manager.primaryDone;
    }

    static OrderDefault storeSecondaryOrder(MIFIDManager manager, OrderDefault order) {
        manager.secondaryOrder = order;
        return order;
    }

    static CompletableFuture secondaryDoneOf(MIFIDManager manager) {
        return manager.secondaryDone;
    }

    /**
     * Takes effect for every instance at once, because the field is static; MIFIDSsoMessage calls
     * this while it builds its window.
     */
    public static void setConfigKey(String value) {
        configKey = value;
    }

    public static String getConfigKey() {
        return configKey;
    }
}
