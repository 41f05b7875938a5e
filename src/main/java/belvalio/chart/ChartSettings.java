package belvalio.chart;

import java.util.Arrays;
import java.util.Comparator;

import jclient.ClientContext;

import solleza.settings.HowToShow;
import solleza.settings.TimePeriod;

/**
 * Time period and bar size of a chart that is not drawn in a chart window, such as a tape.
 */
public class ChartSettings {

  /** Orders charts by their text. */
  public static final Comparator<Object> DEFAULT_ORDER = Comparator.comparing(String::valueOf);

  private final ClientContext client;
  private TimePeriod timePeriod;
  private HowToShow step;

  public ChartSettings(ClientContext client) {
    this.client = client;
  }

  public ClientContext getClient() {
    return client;
  }

  public TimePeriod getTimePeriod() {
    return timePeriod;
  }

  public void setTimePeriod(TimePeriod timePeriod) {
    this.timePeriod = timePeriod;
  }

  public HowToShow getStep() {
    return step;
  }

  public void setStep(HowToShow step) {
    this.step = step;
  }

  /** Sorted copy of the charts. */
  public static <T> T[] arrange(T[] charts, Comparator<? super T> order) {
    T[] result = Arrays.copyOf(charts, charts.length);
    Arrays.sort(result, order);
    return result;
  }
}
