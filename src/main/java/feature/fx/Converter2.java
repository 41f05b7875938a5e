package feature.fx;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The handler used when the opener asks for nothing more once the FX trader window is there: it logs it. */
class Converter2
  implements FxHandlerFactory
{
  private static final Logger LOG = LogManager.getLogger(Converter2.class);

  @Override
  public void onFxModelLoaded()
  {
    LOG.debug("FX trader window ready");
  }
}
