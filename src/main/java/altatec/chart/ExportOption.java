package altatec.chart;

/**
 * What a chart export writes besides the picture.
 */
public enum ExportOption {
   /** The plotted volatility points. */
   DATA_POINTS,
   /** The fitted curve parameters. */
   FIT_PARAMETERS,
   /** The forward and underlying prices. */
   PRICES;
}
