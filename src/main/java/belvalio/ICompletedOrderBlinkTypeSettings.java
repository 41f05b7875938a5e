package belvalio;

/** Holder of the chosen completed order blink type, such as a settings panel. */
public interface ICompletedOrderBlinkTypeSettings
{
  CompletedOrderBlinkType getBlinkType();

  void setBlinkType(CompletedOrderBlinkType blinkType);
}
