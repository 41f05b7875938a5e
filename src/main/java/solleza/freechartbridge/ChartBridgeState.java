package solleza.freechartbridge;

/**
 * The series of a chart a query result is applied to, and whether the result replaces what the
 * series holds (a reload) or adds to it.
 */
public class ChartBridgeState {

  private final FreeChartBridge bridge;
  private final boolean reload;

  public ChartBridgeState(FreeChartBridge bridge, boolean reload) {
    this.bridge = bridge;
    this.reload = reload;
  }

  public FreeChartBridge getBridge() {
    return bridge;
  }

  public boolean isReload() {
    return reload;
  }

  @Override
  public String toString() {
    return "ChartBridgeState[" + (bridge == null ? "-" : bridge.getKey()) + (reload ? " reload" : "") + "]";
  }
}
