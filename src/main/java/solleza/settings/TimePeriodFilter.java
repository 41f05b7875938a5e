/*
 * A predicate over TimePeriodData; EndTimeAtLeast is one implementation.
 */
package solleza.settings;

public abstract interface TimePeriodFilter
{
  public abstract boolean matches(TimePeriodData paramTimePeriodData);
}
