package jalrotor.trades;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;
import trader.common.tag.Tags;

/** The days a trades view shows: the last days up to today, chosen from the combo, shared with the other panels and kept to the current week. */
class TradeDayPanelTest {

    /** A panel of three default days, with the days told to it as they are selected or not. */
    private static final class Days extends TradeDayPanel<DaySelectorCombo<PricingLoader>, PricingLoader> {
        final List<String> told = new ArrayList<>();
        final List<Days> panels = new ArrayList<>();

        Days() {
            super(Tags.HISTORY_DAYS);
        }

        @Override
        protected DaySelectorCombo<PricingLoader> createCombo() {
            return new DaySelectorCombo<>(new PricingLoader());
        }

        @Override
        protected String getDayName(DayOfWeek weekday) {
            return weekday.name();
        }

        @Override
        protected void refresh() {
        }

        @Override
        protected Collection<Days> getPanels() {
            return panels;
        }

        @Override
        protected int getDefaultDayCount() {
            return 3;
        }

        @Override
        protected void deselectDay(DayOfWeek day) {
            setDaySelected(day, false, true);
        }

        @Override
        protected void updateDay(DayOfWeek day) {
        }

        @Override
        protected void onDaySelected(DayOfWeek day, boolean selected) {
            told.add((selected ? "+" : "-") + day);
        }
    }

    private static CalendarDate noonOf(LocalDate day) {
        return new CalendarDate(Date.from(day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant()));
    }

    private static Days onEdt(java.util.function.Supplier<Days> make) throws Exception {
        Days[] made = new Days[1];
        SwingUtilities.invokeAndWait(() -> made[0] = make.get());
        return made[0];
    }

    @Test
    void aNewPanelShowsTodayAndTheDaysBeforeIt() throws Exception {
        Days panel = onEdt(Days::new);
        LocalDate today = panel.getDate();
        assertEquals(EnumSet.of(today.getDayOfWeek(), today.minusDays(1).getDayOfWeek(), today.minusDays(2).getDayOfWeek()),
                panel.getSelectedDays());
        assertEquals(List.of(), panel.told, "nothing is told while the panel is made");
        panel.destroy();
    }

    @Test
    void theLastDaysChosenInTheComboAreSelectedAndSharedWithTheOtherPanels() throws Exception {
        Days panel = onEdt(Days::new), other = onEdt(Days::new);
        panel.panels.add(panel);
        panel.panels.add(other);
        SwingUtilities.invokeAndWait(() -> {
            panel.updateDate(noonOf(LocalDate.of(2025, 1, 8)));
            panel.getCombo().selectItem(new AlgoHintState("Last 5 days", 5));
        });
        Set<DayOfWeek> lastFive = EnumSet.of(DayOfWeek.SATURDAY, DayOfWeek.SUNDAY, DayOfWeek.MONDAY, DayOfWeek.TUESDAY,
                DayOfWeek.WEDNESDAY);
        assertEquals(lastFive, panel.getSelectedDays());
        assertEquals(lastFive, other.getSelectedDays());
        assertEquals(List.of(), other.told, "copies are not told to the other panel");
        panel.destroy();
        other.destroy();
    }

    @Test
    void movingToANewDayDropsTheSelectedDaysThatLeftTheWeek() throws Exception {
        Days panel = onEdt(Days::new);
        SwingUtilities.invokeAndWait(() -> {
            panel.updateDate(noonOf(LocalDate.of(2025, 1, 8)));
            for (DayOfWeek day : DayOfWeek.values()) {
                TradeDayPanel.setDay(panel, day, day == DayOfWeek.THURSDAY || day == DayOfWeek.MONDAY);
            }
            panel.told.clear();
            panel.updateDate(noonOf(LocalDate.of(2025, 1, 9)));
        });
        assertEquals(LocalDate.of(2025, 1, 9), panel.getDate());
        assertEquals(EnumSet.of(DayOfWeek.MONDAY), panel.getSelectedDays(), "last Thursday is out, this Monday stays");
        assertEquals(List.of("-THURSDAY"), panel.told);
        panel.destroy();
    }
}
