package feature.volatilitylab.base;

import belvalio.SingleSelectionSetting;

import veldaren.wintab.SelectionEventSource;

import trader.common.tag.Tags;

/**
 * INSTANCE is one shared setting; selection changes made through it are seen by every user.
 */
public class VolatilityTypeSelectionSetting extends SingleSelectionSetting
{
  public static final VolatilityTypeSelectionSetting INSTANCE = new VolatilityTypeSelectionSetting();
  /** Same as INSTANCE: the setting a new view starts from. */
  public static final VolatilityTypeSelectionSetting DEFAULT = INSTANCE;

  public static final String TYPE_PRIMARY = Tags.VOLATILITY_TYPE_PRIMARY.getText();
  public static final String TYPE_SECONDARY = Tags.VOLATILITY_TYPE_SECONDARY.getText();

  public static final SelectionEventSource DEFAULT_HANDLER = new VolatilitySelectionEvents();

  /** The chosen volatility type; null when none is chosen. */
  public String getSelected() {
    return getSelectedValue();
  }

  /** Whether a volatility type is chosen. */
  public boolean isSelected() {
    return getSelected() != null;
  }

  /** What happened to the volatility type selection. */
  public enum Events implements veldaren.wintab.WintabEvent
  {
    SELECTION_CHANGED,
    VOLATILITYTYPES_REFRESHED,
    HIDE;

    /** A new selection changes the data the views show. */
    @Override
    public boolean isDataEvent()
    {
      return this == SELECTION_CHANGED;
    }
  }

  public void reset()
  {
  }

  /**
   * With zero or one option this is true whatever is selected, and so is isSecondaryOrSingle.
   */
  public boolean isPrimaryOrSingle()
  {
    return (getOptions().size() <= 1) || (TYPE_PRIMARY.equals(getSelectedValue()));
  }

  public boolean isPrimaryType()
  {
    return TYPE_PRIMARY.equals(getSelectedValue());
  }

  public boolean isSecondaryOrSingle()
  {
    return (getOptions().size() <= 1) || (TYPE_SECONDARY.equals(getSelectedValue()));
  }
}
