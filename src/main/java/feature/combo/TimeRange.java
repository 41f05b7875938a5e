package feature.combo;
public class TimeRange {
}
