package feature.fx;

/** Told when the FX trader window asked for is there, whether opened now or found open. */
public interface FxHandlerFactory
{
  void onFxModelLoaded();
}
