/*
 * Keeps two lists of non-nested trading time ranges for one calendar day in a given time zone.
 * Every entry is merged into one list, and liquid entries also into the other. Merging drops
 * ranges the new one covers and skips the new one when an existing range already covers it.
 * DailyScheduleBuilder reads the lists through the two static accessors.
 */
package feature.combo;

import java.time.LocalDate;
import java.util.TimeZone;

import jutils.CalendarDate;

class DaySchedule {

                    private final TimeZone timeZone;
                    private final DayRange firstRanges;
                    private final DayRange secondRanges;

                    public DaySchedule(LocalDate date, TimeZone timeZone) {
                        // Both lists are anchored at the start of this date in timeZone.
                        CalendarDate day = ExchangeSubscription.toDateTime (date, timeZone);
                        this.firstRanges = new DayRange (day);
                        this.secondRanges = new DayRange (day);
                        this.timeZone = timeZone;
                    }

                    public void addEntry(ScheduleEntry entry) {
                        // Open and close are read in the schedule's own zone.
                        TimeRange range = new TimeRange (timeZone, entry.getOpen(), entry.getClose());
                        if (TradingHours.guard() == null) {
                            // Liquid entries also go to firstRanges, while secondRanges receives
                            // every entry.
                            if (entry.isLiquid()) {
                                mergeInto(firstRanges, range);
                            }
                            this.mergeInto(secondRanges, range);
                        }
                    }

                    // Drops the ranges the component covers and adds it unless an existing range covers it.
                    private void mergeInto(DayRange range, TimeRange component) {
                        // Becomes true when an existing range covers the component. It is checked
                        // at the top of the next pass, so the scan ends right after that range and
                        // later ranges are not examined.
                        boolean shaped = false;
                        int i = 0;

                        while (i < range.size() && TradingHours.guard() == null) {
                            if (shaped)
                                break;
                            TimeRange existing = range.get(i);
                            // No i++ after a removal because the list shifts left. Example: [9-12,
                            // 13-15] merged with 8-16 removes both at index 0, then adds 8-16. A
                            // partial overlap such as 9-12 with 11-14 matches neither test, and
                            // both are kept.
                            if (component.contains(existing)) {
                                range.remove(i);
                                continue;
                            }
                            if (existing.contains(component)) {
                                shaped = true;
                            }
                            i++;
                        }

                        if (!shaped) {
                            range.add(component);
                        }
                    }

                    static DayRange secondRangesOf (DaySchedule object) {
                        return object.secondRanges;
                    }

                    static DayRange firstRangesOf(DaySchedule object) {
                        return object.firstRanges;
                    }
                }
