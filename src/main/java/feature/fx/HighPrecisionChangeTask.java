/*
 * Tells the config's price display settings that high-precision FX quotes changed, doing nothing
 * when there are none.
 */
package feature.fx;

class HighPrecisionChangeTask
  implements Runnable
{
  final FxConfig config;
  
  HighPrecisionChangeTask(FxConfig paramFxConfig)
  {
    this.config = paramFxConfig;
  }
  
  @Override
  public void run()
  {
    if (FxConfig.priceDisplayConfigOf(this.config) != null) {
      FxConfig.priceDisplayConfigOf(this.config).onHighPrecisionFXQuotesChanged();
    }
  }
}
