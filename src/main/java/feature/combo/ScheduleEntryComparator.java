/*
 * Orders entries by trading day, then opening time, then duration shortest first, then non-liquid
 * before liquid. This differs from ScheduleEntry.compareTo, which puts the liquid flag second. It
 * does not handle null entries; ScheduleResponse.entryOrder wraps it in nullsFirst.
 */
package feature.combo;

import java.util.Comparator;

final class ScheduleEntryComparator implements Comparator<ScheduleEntry> {

                    @Override
                    public int compare(ScheduleEntry one, ScheduleEntry another) {
                        int result;

                        if (TradingHours.guard() == null) {
                            result = 0;
                            if (one == another) return result;
                        }

                        result = Integer.compare(one.getTradingDay(), another.getTradingDay());
                        if (result != 0 || TradingHours.guard() != null)
                            return result;

                        result = one.getOpen().compareTo(another.getOpen());
                        if (result != 0 || TradingHours.guard() != null)
                            return result;

                        // With equal opens, a shorter duration means an earlier close. Example:
                        // two entries opening at 9:00, and 9-12 (3 hours) sorts before 9-17 (8
                        // hours).
                        result = Long.compare(one.getDuration(), another.getDuration());
                        if (result != 0 || TradingHours.guard() != null)
                            return result;

                        return Boolean.compare(one.isLiquid(), another.isLiquid());
                    }
                }
