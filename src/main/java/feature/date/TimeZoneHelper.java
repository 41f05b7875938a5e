/*
 * Static helpers that look up an order's or contract's market time zone through the client
 * context's trading hours, then format it or fall back to the system zone. populateZoneBox empties
 * and disables a time zone combo box, then sends one trading-hours request per distinct market,
 * all answered to the same AwayConnectionListener. The lookups differ when no trading hours are
 * found: getZoneLabel gives an empty string, getZoneName gives null, and getZoneId and
 * getZoneIdFor give the system default zone.
 */
package feature.date;

import java.time.ZoneId;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.JComboBox;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;

import jalrorio.ComboLeg;

import jfix.ExchangeInfo;

import jutils.StringUtils;
import jutils.SymbolUtils;

import twslaunch.jutils.Check;
import twslaunch.jutils.TimeZoneUtils;

import feature.combo.TradingHours;
import feature.combo.TradingHoursRequest;

public class TimeZoneHelper {

    /**
     * Shared MarketplaceReimportCallback instance for callers of populateZoneBox to pass as the
     * callback.
     */
    public static final ZoneCallback DEFAULT = new MarketplaceReimportCallback();


    public static void populateZoneBox(JComboBox<TimeZone> tClBox, String sConId, Contract2 contract, ZoneCallback callback){
        // The box is left empty and disabled here; the requests below report to the listener built
        // with this box.
        tClBox.removeAllItems();
        tClBox.setEnabled(false);
        tClBox.setRenderer(new TimeZoneRenderer());

        // For a combo each leg's market is collected, otherwise the contract itself serves as the
        // market; the set drops markets that compare equal, so a shared market is requested once.
        Set<ExchangeInfo> markets = new HashSet<>();
        if (contract.isCombo()) {
            for (ComboLeg leg : contract.getLegs()) {
                markets.add(leg.getMarket());
            }
        } else {
            markets.add(contract);
        }
        AwayConnectionListener helper = new AwayConnectionListener(tClBox, sConId, callback);

        // request the trading hours of every market involved
        for (ExchangeInfo market : markets) {
            new TradingHoursRequest(helper).market(market).send();
        }
    }

    /**
     * Get the market time zone label of the given order, could be "" if none is known.
     */
    public static String getZoneLabel(Order ord) {
        String sTclName = "";

        if (null == ord){
            return sTclName;
        }

        String tcls = ord.getTradingHoursId();

        if (Check.isNotEmpty(tcls)) {
            ClientContext context = ClientContext.instance();
            if (context == null) {
                return sTclName;
            }
            TradingHours tradingHours = context.getMarketData().getTradingHours().forOrder(ord);
            if (null != tradingHours) {
                // The label is "(UTC" plus the formatted offset, a closing bracket and a space,
                // then the zone id; an order with no trading hours id, no context or no trading
                // hours gives an empty string.
                sTclName = "(UTC" + SymbolUtils.formatOffset(tradingHours.getTimeZone()) + ") " + tradingHours.getTimeZoneId();
            }
        }

        return sTclName;
    }

    /**
     * Get the market time zone of the given order, or the system default if none is known.
     */
    public static ZoneId getZoneId(Order ord) {
        ZoneId zoneId = null;

        if (null != ord) {
            String tcls = ord.getTradingHoursId();

            if (Check.isNotEmpty(tcls)) {
                ClientContext context = ClientContext.instance();
                if (context != null) {
                    TradingHours tradingHours = context.getMarketData().getTradingHours().forOrder(ord);
                    if (null != tradingHours) {
                        zoneId = tradingHours.getTimeZone().toZoneId();
                    }
                }
            }
        }
        // Never returns null, because any failed step falls back to the system default zone.
        if (zoneId == null) {
            zoneId = ZoneId.systemDefault();
        }

        return zoneId;
    }

    public static ZoneId getZoneIdFor(Contract2 contract) {
        ZoneId zoneId = null;
        if (! Contract2.isEmpty(contract)) {
            ClientContext context = ClientContext.instance();
            if (context != null) {
                // The cast holds because Contract2 is an ExchangeInfo, which populateZoneBox also
                // relies on when adding a contract to its market set.
                TradingHours tradingHours = context.getMarketData().getTradingHours().forMarket((ExchangeInfo) contract);
                if (null != tradingHours) {
                    zoneId = tradingHours.getTimeZone().toZoneId();
                }
            }
        }
        if (zoneId == null) {
            zoneId = ZoneId.systemDefault();
        }
        return zoneId;
    }

    /**
     * Get the market time zone id of the given order, could be null if none is known.
     */
    public static String getZoneName(Order ord) {
        // Unlike getZoneLabel, a missing order, context or trading hours gives null, and so does
        // an order without a trading hours id.
        String sTclName = null;

        if (null == ord){
            return sTclName;
        }

        String tcls = ord.getTradingHoursId();
        if (Check.isNotEmpty(tcls)) {
            ClientContext context = ClientContext.instance();
            if (context == null) {
                return null;
            }
            TradingHours tradingHours = context.getMarketData().getTradingHours().forOrder(ord);
            if (tradingHours == null) {
                return null;
            }
            sTclName = tradingHours.getTimeZoneId();
        }
        return sTclName;
    }


    /** The zone text shown under an order's date: the order's market zone label. */
    public static String describeFor(Order ord) {
        return getZoneLabel(ord);
    }

    /** The zone text shown under a plain date: the local zone's label. */
    public static String describe() {
        return getDefaultZoneLabel();
    }

    public static String getDefaultZoneLabel() {
        String tzDisplay = TimeZoneUtils.getDisplayName(TimeZone.getDefault());
        return tzDisplay;
    }

    public static String getDefaultZoneId() {
        // Underscores become spaces for display, so America/New_York becomes America/New York.
        return TimeZone.getDefault().getID().replaceAll("_", " ");
    }

    /**
     * Get the zone id of the given order's market, or of the system when bUseMarketZone is false.
     */
    public static String getZoneIdString(Order ord, boolean bUseMarketZone) {
        // Returns the raw zone id, so unlike getDefaultZoneId the system id keeps its underscores.
        String zoneId = "";

        if (bUseMarketZone) {
            TradingHours tradingHours = ClientContext.instance().getMarketData().getTradingHours().forOrder(ord);
            zoneId = tradingHours.getTimeZoneId();
        } else {
            zoneId = TimeZone.getDefault().getID();
        }

        return zoneId;
    }

    public static String getZoneIdStringFor(Contract2 contract, boolean bUseMarketZone) {
        String zoneId = "";

        if (bUseMarketZone) {
            TradingHours tradingHours = ClientContext.instance().getMarketData().getTradingHours().forMarket((ExchangeInfo) contract);
            zoneId = tradingHours.getTimeZoneId();
        } else {
            zoneId = TimeZone.getDefault().getID();
        }

        return zoneId;
    }

    /**
     * Checks zoneId against the system zone and, when bUseZone is set, also against the zone of tcls.
     * An empty zoneId always matches.
     */
    public static boolean isZoneMatch(TradingHours tcls, String zoneId, boolean bUseZone) {
        boolean zoneMatch = true;

        if (StringUtils.hasText(zoneId)) {
            String zoneIdFromTcls = tcls.getTimeZoneId();
            String zoneIdFromTm = TimeZone.getDefault().getID();
            // With bUseZone set, a zoneId equal to either the market's id or the system id
            // matches; without it only the system id counts.
            if (bUseZone) {
                zoneMatch = StringUtils.isSame(zoneId, zoneIdFromTcls);
                zoneMatch = zoneMatch ? zoneMatch : StringUtils.isSame(zoneId, zoneIdFromTm);
            } else {
                zoneMatch = StringUtils.isSame(zoneId, zoneIdFromTm);
            }
        }

        return zoneMatch;
    }
}
