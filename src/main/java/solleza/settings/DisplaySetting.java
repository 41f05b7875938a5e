package solleza.settings;

/**
 * A display option a historical data query carries: how the server is to present the answer.
 * LOCAL_TIME asks for the times in the exchange's local time zone instead of GMT.
 */
public enum DisplaySetting {
  LOCAL_TIME;
}
