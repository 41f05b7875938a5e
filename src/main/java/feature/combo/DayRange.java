package feature.combo;
import java.time.LocalDate;
public class DayRange implements Iterable<TimeRange> {
    public DayRange(LocalDate d) {}
    public java.util.Iterator<TimeRange> iterator() { return null; }
}
