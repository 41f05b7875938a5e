/*
 * Static checks that the dates held by an order being built (its date setting, its start date, its
 * time alerts and its date-typed algo attributes) are in a zone acceptable for a market's trading
 * hours. Each of the four hasMatching checks treats an absent value as a match, and a date matches
 * when its zone id equals the trading hours' zone code.
 */
package feature.date;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeMap;

import java.time.ZoneId;
import java.util.function.Consumer;

import jclient.OrderCreator;

import jutils.CalendarDate;
import jutils.ZoneRegistry;

import trader.alert.data.AlertCondition;
import trader.alert.data.TimeAlert;

import twslaunch.jutils.Check;

import feature.combo.TradingHours;

public class ZoneChecks {
    public static boolean isUtc(CalendarDate date) {
        return date != null && date.getZoneId().equals("UTC");
    }

    public static boolean isSystemZone(CalendarDate date) {
        return date != null && date.getZoneId().equals(ZoneId.systemDefault().getId());
    }

    public static boolean isUtcOrSystemZone(CalendarDate date) {
        return isUtc(date) || isSystemZone(date);
    }

    public static boolean matchesZone(CalendarDate date, TradingHours thrs) {
        // Compares with the trading hours' zone code, not its time zone id; a null date or null
        // hours never matches.
        return thrs != null && date != null && date.getZoneId().equals(thrs.getZoneCode());
    }

    public static boolean isValidZoneId(String zid) {
        return Check.isNotEmpty(zid) &&
               CalendarDate.isZoneId(zid) &&
               Check.isNotNull(ZoneRegistry.find(zid));
    }

    public static boolean hasMatchingOrderZone(OrderCreator creator, TradingHours thrs) {
        // An unset date setting passes; a set one must match the market zone.
        return !creator.getDateSetting().isSet() || matchesZone(creator.getDateSetting().getDate(), thrs);
    }

    public static boolean hasMatchingAccountZone(OrderCreator creator, TradingHours thrs) {
        CalendarDate ezone = creator.getOrderDetails().getStartDate();
        return ezone == null || matchesZone(creator.getOrderDetails().getStartDate(), thrs);
    }

    public static boolean hasMatchingAlertZone(OrderCreator creator, TradingHours thrs) {
        boolean noalerts = true;
        if (creator.conditions() == null) {
            return noalerts;
        }
        for (AlertCondition c : creator.conditions().items()) {
            boolean dateConvertible = c instanceof TimeAlert;
            if (dateConvertible) {
                // Only time alerts are checked: the first one out of zone ends the loop with
                // false, and other conditions leave the result unchanged.
                noalerts = matchesZone(((TimeAlert)c).getTime(), thrs);
                if (!noalerts) {
                    break;
                }
            }
        }
        return noalerts;
    }

    public static boolean hasMatchingAttribute(
        AlgoAttributeMap aam, TradingHours thrs,
        Consumer<String> onEu0rescuable) {

            boolean nodateatrs = true;
            if (aam == null) {
                return nodateatrs;
            }
            for (AlgoAttribute algoatr : aam.values()) {
                boolean dateConvertible = AlgoAttribute.isDateType(algoatr.getType());
                if (dateConvertible
                        && !Check.isNull(algoatr.getValue())
                        && algoatr.getValue() instanceof CalendarDate) {
                    CalendarDate c = (CalendarDate) algoatr.getValue();
                    // Attribute dates may also be in UTC or the system zone; the first one in none
                    // of these is reported by name to onEu0rescuable and ends the check with
                    // false.
                    boolean zoneMatches = isUtcOrSystemZone(c) || matchesZone(c, thrs);
                    nodateatrs = zoneMatches;
                    if (!zoneMatches) {
                        onEu0rescuable.accept(algoatr.getName());
                        break;
                    }
                }
            }
            return nodateatrs;
    }
}
