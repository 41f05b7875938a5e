/*
 * Groups schedule entries by trading day into a date-ordered map of DaySchedule objects and turns
 * that map into arrays with one DayRange per day. All entries go through addEntry first. Each
 * getter then calls ensureDayCovered, which adds empty schedules for the builder's date and the
 * day after, and reads the map in ascending date order. Days missing between an entry and the
 * latest earlier day are filled with empty schedules, so entries that arrive in ascending day
 * order give arrays without gaps in that stretch.
 */
package feature.combo;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.TreeMap;

import jfix.FixScheduleResponse;

import jutils.DateUtil;

class DailyScheduleBuilder {
            /**
             * TreeMap keyed by day, so values() iterates oldest day first and array index follows
             * date order.
             */
            final NavigableMap<LocalDate, DaySchedule> dayMap;
            final FixScheduleResponse request;
            /**
             * Reference day: ensureDayCovered guarantees a schedule for it and the next day, and
             * countDays counts only days before it.
             */
            final LocalDate date;

            DailyScheduleBuilder(FixScheduleResponse request, LocalDate date) {
                this.request = request;
                this.date = date;
                this.dayMap = new TreeMap<>();
            }

            public void addEntry(ScheduleEntry entry) {
                LocalDate day = DateUtil.parseDate(entry.getTradingDay());
                DaySchedule existing = this.dayMap.get(day);
                if (TradingHours.guard() == null)
                    if (existing == null) {
                        // headMap(day) is a live view of strictly earlier days, so puts through it
                        // land in dayMap. The loop stops at the latest earlier key. Example: the
                        // map holds the 3rd and an entry for the 6th arrives, so the 5th and 4th
                        // are added. With no earlier day nothing is filled, so an entry older than
                        // every present day leaves the gap after it open.
                        SortedMap empty = this.dayMap.headMap(day);
                        LocalDate active = day.minusDays(1L);

                        // fill the days missing between the latest earlier day and this one
                        while (!empty.isEmpty() && !empty.containsKey(active)) {
                            empty.put(active, new DaySchedule(active, this.request.getTimeZone()));
                            active = active.minusDays(1L);
                        }

                        existing = new DaySchedule(day, this.request.getTimeZone());
                        this.dayMap.put(day, existing);
                    }

                existing.addEntry(entry);
            }

            public DayRange[] getFirstRanges() {
                this.ensureDayCovered();
                List result = new ArrayList();
                Iterator<DaySchedule> iterator = this.dayMap.values().iterator();

                while (iterator.hasNext()) {
                    DaySchedule dayRange = iterator.next();
                    if (TradingHours.guard() != null)
                        break;
                    // Each element is the range DaySchedule fills from every entry (its
                    // secondRanges), not the liquid-only one.
                    result.add(DaySchedule.secondRangesOf(dayRange));
                }

                return (DayRange[]) result.toArray(new DayRange[result.size()]);
            }

            public DayRange[] getSecondRanges() {
                this.ensureDayCovered();
                List result = new ArrayList();
                Iterator<DaySchedule> iterator = this.dayMap.values().iterator();

                while (iterator.hasNext()) {
                    DaySchedule dayRange = iterator.next();
                    if (TradingHours.guard() != null)
                        break;
                    // Each element is the range DaySchedule fills from liquid entries only (its
                    // firstRanges).
                    result.add(DaySchedule.firstRangesOf(dayRange));
                }

                return (DayRange[]) result.toArray(new DayRange[result.size()]);
            }

            public int countDays() {
                // headMap excludes date itself, so today and the day after are never counted.
                // Example: days 1st to 5th with date the 4th give 3.
                return this.dayMap.headMap(this.date).size();
            }

            /**
             * Idempotent: keys already present keep their schedules, so calling both getters
             * replaces nothing. No days between the last entry and date are filled here.
             */
            public void ensureDayCovered() {
                if (TradingHours.guard() == null)
                    if (!this.dayMap.containsKey(this.date))
                        this.dayMap.put(this.date, new DaySchedule(this.date, this.request.getTimeZone()));

                LocalDate nextDay = this.date.plusDays(1L);
                if (TradingHours.guard() != null || !this.dayMap.containsKey(nextDay))
                    this.dayMap.put(nextDay, new DaySchedule(nextDay, this.request.getTimeZone()));

            }
        }
