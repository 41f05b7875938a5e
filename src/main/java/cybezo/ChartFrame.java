package cybezo;

import javax.swing.JFrame;

import belvalio.chart.ChartWindowSetting;

/**
 * A frame showing the charts of a chart window setting.
 */
public class ChartFrame extends JFrame {

  private static final long serialVersionUID = 1L;

  private final transient ChartWindowSetting setting;

  public ChartFrame(String title, ChartWindowSetting setting) {
    super(title);
    this.setting = setting;
  }

  /** The charts the frame shows, with their contracts. */
  public ChartWindowSetting dataMgr() {
    return setting;
  }
}
