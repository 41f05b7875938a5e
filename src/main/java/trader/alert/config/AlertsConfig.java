/*
 * Configuration section for alerts that owns the alert hotkey manager, the AlertDefaults bean and
 * a list of stored fill-up messages, and it reports no support for orders, quotes or linking. On
 * init it builds the defaults if they are missing, resets the delete timeout and replays each
 * stored message through addAlert. addAlert parses each message, drops duplicate keys and entries
 * older than a week, and keeps the rest both as pending specs and as '|'-separated text. A static
 * sentinels array, null unless set through setSentinels, switches off the lazy creation,
 * deduplication and storing steps; AlertDefaults and AlertsConfigPanel read it as well.
 */
package trader.alert.config;

import jalrotor.trades.AccountSpecs;
import jalrotor.trades.MouseHandler;

import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jclient.ClientContext;

import jcolumn.Columns;

import jfix.FixMessageBase;
import jfix.ProxyMessage;

import pelbetec.AlertHotkeyMgr;
import pelbetec.HotkeyMgr;

import belvalio.Settings;

import jutils.ArString;
import jutils.CalendarDate;
import jutils.StringUtils;

import mivalia.DontObfuscate;

import trader.common.tag.Tags;
import trader.configuration.data.ActionHelper;
import trader.configuration.data.DefaultsButtonsPage;
import trader.configuration.data.HotkeysPage;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;

public class AlertsConfig extends TraderConfig implements DontObfuscate {
    /**
     * Returned by createHotkeyMgr when present. A manager created there is not stored back into
     * this field.
     */
    private AlertHotkeyMgr m_alertHotkeyMgr;
    private AlertDefaults m_alertDefaults;
    /**
     * Stored messages use '|' in place of the FIX field separator. init rebuilds this list from
     * its own previous contents.
     */
    private ArString m_alertFillupMessages;

    /**
     * Transient, so not persisted: the specs accepted by addAlert, and their keys, which are used
     * to reject duplicates.
     */
    private transient List<AccountSpecs> pendingAlerts;
    private transient Set<String> alertKeys;

    /**
     * Null unless setSentinels is called. When it is non-null, init, addAlert, createHotkeyMgr,
     * AlertDefaults and AlertsConfigPanel take their alternate branches.
     */
    private static StringUtils[] sentinels;

    static {
        if (getSentinels() != null) setSentinels(new StringUtils[4]);
    }

    public AlertHotkeyMgr getAlertHotkeyMgr() {
        // Casts whatever manager the base class holds, so a manager of another type throws
        // ClassCastException.
        return (AlertHotkeyMgr) getHotkeyMgr();
    }

    public AlertDefaults getAlertDefaults() {
        return m_alertDefaults;
    }

    public ArString getFillupMessages() {
        return m_alertFillupMessages;
    }

    @Override
    public boolean supportsOrders() {
        return false;
    }

    @Override
    public boolean supportsQuotes() {
        return false;
    }

    @Override
    public boolean supportsLinking() {
        return false;
    }

    @Override
    protected ButtonsMgr createButtonsMgr() {
        return new ButtonsMgr();
    }

    @Override
    protected HotkeyMgr createHotkeyMgr() {
        // Without sentinels, an existing manager is reused or else a fresh one is returned. With
        // sentinels, the field is returned as it is, possibly null.
        StringUtils[] sentinels = getSentinels();
        AlertHotkeyMgr alertHotkeyMgr = m_alertHotkeyMgr;
        if (sentinels == null) {
            if (m_alertHotkeyMgr != null) return m_alertHotkeyMgr;
            alertHotkeyMgr = new AlertHotkeyMgr();
        }
        return alertHotkeyMgr;
    }

    public AlertsConfig() {
        super(ActionHelper.ALERTS);
    }

    @Override
    public void init(ClientContext context, Settings settings) {
        // Sentinels are read before the base init runs, so the branches below follow the value
        // they had on entry.
        StringUtils[] sentinels = getSentinels();
        super.init(context, settings);

        if (sentinels == null) {
            if (m_alertDefaults == null) {
                m_alertDefaults = new AlertDefaults();
            }

            // Without sentinels, the layout's items are emptied on every init.
            getLayoutConfig().getItems().clear();
        }

        // m_alertDefaults must be non-null here, and only the sentinel-free path above creates it.
        m_alertDefaults.resetDeleteTimeout();

        ArString messages = m_alertFillupMessages;
        if (sentinels == null) {
            if (m_alertFillupMessages == null)
                return;

            // A copy is taken because the field is cleared below and addAlert refills it while
            // this loop still reads the old entries.
            messages = new ArString(m_alertFillupMessages);
        }

        m_alertFillupMessages.clear();
        for (String message : messages) {
            // Stored text uses '|', so the FIX separators are restored before parsing, and
            // addAlert converts them back when storing. Messages that fail MouseHandler.isValid
            // are dropped.
            String feedMessage = message.replace("|", FixMessageBase.FIELD_SEPARATOR);
            ProxyMessage proxyMessage = new ProxyMessage(feedMessage);
            if (MouseHandler.isValid(proxyMessage)) {
                AccountSpecs accountSpecs = new AccountSpecs(proxyMessage.getFieldMap());
                addAlert(accountSpecs);
            }

            // With sentinels set, at most one message is read.
            if (sentinels != null) {
                break;
            }
        }
    }

    @Override
    public Columns getColumns() {
        return getTraderDefaults().getAlertColumns();
    }

    /**
     * Returns true when the spec is newly accepted, and false for a known key or an entry older
     * than a week. With sentinels set, nothing is created or stored, and the result is only
     * whether the key is already known.
     */
    public boolean addAlert(AccountSpecs spec) {
        StringUtils[] sentinels = getSentinels();
        if (sentinels == null) {
            if (pendingAlerts == null) {
                pendingAlerts = new ArrayList();
            }
        }

        if (sentinels == null) {
            if (m_alertFillupMessages == null) {
                m_alertFillupMessages = new ArString();
            }
        }

        Set alertKeys2 = alertKeys;
        if (sentinels == null) {
            if (alertKeys2 == null) {
                alertKeys = new HashSet();
            }
            alertKeys2 = alertKeys;
        }

        // Checking by key means replaying the same message twice keeps a single entry.
        boolean contains = alertKeys2.contains(spec.getKey());

        // DayOfWeek.values() has seven entries, so the cutoff is seven days. A spec stamped ten
        // days ago plus seven days is still in the past and is rejected, while one from three days
        // ago is kept.
        if (sentinels == null) {
            if (contains) {
                return false;
            }

            // messages older than a week are dropped
            contains = spec.getTime().plusDays(DayOfWeek.values().length).before(new CalendarDate());
        }

        if (sentinels == null) {
            if (contains) {
                return false;
            }
            // Accepted specs are recorded in all three collections together, which keeps keys,
            // pending specs and stored messages in step.
            alertKeys.add(spec.getKey());
            pendingAlerts.add(spec);

            m_alertFillupMessages.add(spec.getMessage().replace(FixMessageBase.FIELD_SEPARATOR, "|"));
            contains = true;
        }
        return contains;
    }

    @Override
    public void createSections() {
        // Pages are added in this order: hotkeys, then default buttons, then the alert options
        // page.
        addSection(new HotkeysPage(getHotkeyMgr(), getColumns()));
        addSection(new DefaultsButtonsPage(getButtonsMgr(), getTraderDefaults()));
        addSection(new AlertsConfigPage(getParentConfig(), this));
    }

    @Override
    public void onReset(boolean reset) {
        // Defaults are restored only when reset is true; false does nothing.
        if (reset) {
            resetDefaults();
        }
    }

    @Override
    public String getTitle() {
        return Tags.ALERTS.getText();
    }

    public static void setSentinels(StringUtils[] sentinels) {
        AlertsConfig.sentinels = sentinels;
    }

    public static StringUtils[] getSentinels() {
        return sentinels;
    }
}
