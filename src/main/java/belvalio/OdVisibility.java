/*
 * Keeps the display state of each field of an order preset panel, stored by name in the order
 * names are first asked for. Every named accessor goes through field(), which makes a Field the
 * first time a name is asked for. A new Field is visible, not shown, not changed and not used, so
 * just reading a field adds it to the map. The copy constructor builds its own Field objects
 * through field() and copies all four flags into them, so the two objects don't share state. reset
 * empties the map but keeps the adjusted-fields flag.
 */
package belvalio;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Which fields an order preset panel shows, and which the user changed or used. Each field is
 * looked up by name and made on first use, visible.
 */
public class OdVisibility implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** State of one field of the panel. */
  public static final class Field implements Serializable
  {
    private static final long serialVersionUID = 1L;

    /**
     * Starts true, so a field nobody has touched reads as visible; the other three flags start
     * false.
     */
    private boolean m_visible = true;
    private boolean m_shown;
    private boolean m_changed;
    private boolean m_used;

    /** True when the field may be shown for the preset. */
    public boolean isVisible()
    {
      return m_visible;
    }

    public void setVisible(boolean visible)
    {
      m_visible = visible;
    }

    /** Makes the field visible from now on, e.g. once the preset holds a value for it. */
    public void markVisible()
    {
      m_visible = true;
    }

    /** True once the field is on screen. */
    public boolean isShown()
    {
      return m_shown;
    }

    /** Puts the field on screen; it becomes visible too. */
    public void show()
    {
      // Showing also sets the field visible, so a field that is on screen always reads as visible.
      m_visible = true;
      m_shown = true;
    }

    public void hide()
    {
      // Clears only the on-screen flag; the visible, changed and used flags stay as they are.
      m_shown = false;
    }

    public boolean isChanged()
    {
      return m_changed;
    }

    /** Records that the user changed the field's value. */
    public void markChanged()
    {
      // Field has no method that sets changed or used back to false; they start false only in a
      // new Field, made after reset or in a fresh OdVisibility.
      m_changed = true;
    }

    public boolean isUsed()
    {
      return m_used;
    }

    /** Records that the field's value is in use by the preset. */
    public void markUsed()
    {
      m_used = true;
    }
  }

  /**
   * Keys are the literal names passed by the accessors below, so any two accessors that pass the
   * same string share one Field.
   */
  private final Map<String, Field> m_fields = new LinkedHashMap<>();
  /**
   * A panel-wide flag kept apart from the per-field map; the copy constructor copies it and reset
   * leaves it as it is.
   */
  private boolean m_showAdjustedFields;

  public OdVisibility()
  {
  }

  /** A copy of the source's field states; fresh when there is no source. */
  public OdVisibility(OdVisibility source)
  {
    // A null source gives the same empty state as the no-argument constructor, with the
    // adjusted-fields flag false.
    if (source == null)
    {
      return;
    }
    m_showAdjustedFields = source.m_showAdjustedFields;
    // The new map is still empty, so field(name) makes a new Field for each name, and the loop
    // then overwrites all four of its flags. Walking the LinkedHashMap keeps the source's order in
    // the copy.
    source.m_fields.forEach((name, f) -> {
      Field copy = field(name);
      copy.m_visible = f.m_visible;
      copy.m_shown = f.m_shown;
      copy.m_changed = f.m_changed;
      copy.m_used = f.m_used;
    });
  }

  /** The field with the name, made on first use. */
  public Field field(String name)
  {
    // computeIfAbsent stores the new Field before returning it, so later calls with the same name
    // get the same instance and changes made to it are kept.
    return m_fields.computeIfAbsent(name, n -> new Field());
  }

  /** Drops the state of all fields; each reads as new again. */
  public void reset()
  {
    // A Field handed out before this call is no longer in the map, so changes made to it later are
    // lost; the next lookup of that name makes a fresh visible Field.
    m_fields.clear();
  }

  public boolean showAdjustedFields()
  {
    return m_showAdjustedFields;
  }

  public void setShowAdjustedFields(boolean show)
  {
    m_showAdjustedFields = show;
  }

  public Field stopPrice()
  {
    return field("stopPrice");
  }

  public Field stopLimitTrigger()
  {
    return field("stopLimitTrigger");
  }

  public Field stopTrigger()
  {
    return field("stopTrigger");
  }

  public Field stopLimit()
  {
    return field("stopLimit");
  }

  public Field displaySize()
  {
    return field("displaySize");
  }

  public Field lotSize()
  {
    return field("lotSize");
  }

  public Field trail()
  {
    return field("trail");
  }

  public Field minQuantity()
  {
    return field("minQuantity");
  }

  public Field minSize()
  {
    return field("minSize");
  }

  public Field extraOption()
  {
    return field("extraOption");
  }

  public Field secondOrderType()
  {
    return field("secondOrderType");
  }

  public Field day()
  {
    return field("day");
  }

  public Field gtd()
  {
    return field("gtd");
  }

  public Field atClose()
  {
    return field("atClose");
  }

  public Field bidAdjust()
  {
    return field("bidAdjust");
  }

  public Field postOnly()
  {
    return field("postOnly");
  }

  public Field indication()
  {
    return field("indication");
  }

  public Field outsideRth()
  {
    return field("outsideRth");
  }

  public Field ignoreOpeningAuction()
  {
    return field("ignoreOpeningAuction");
  }

  public Field attachedType()
  {
    return field("attachedType");
  }

  /**
   * Calls attachedType(), so both methods return the one Field under "attachedType".
   */
  public Field getAttachedType()
  {
    return attachedType();
  }

  public Field getPriceType()
  {
    return field("priceType");
  }

  public Field getTargetRelative()
  {
    return field("targetRelative");
  }

  public Field getInitialSize()
  {
    return field("initialSize");
  }

  public Field getSubsequentSize()
  {
    return field("subsequentSize");
  }

  public Field getScaleQuantity()
  {
    return field("scaleQuantity");
  }

  public Field pegOffset()
  {
    return field("pegOffset");
  }

  public Field percentOffset()
  {
    return field("percentOffset");
  }

  public Field reference()
  {
    return field("reference");
  }

  public Field stopLimitPrice()
  {
    return field("stopLimitPrice");
  }

  public Field trailingAmount()
  {
    return field("trailingAmount");
  }

  public Field trailingPercent()
  {
    return field("trailingPercent");
  }

  public Field trailingStopPrice()
  {
    return field("trailingStopPrice");
  }

  public Field getLimitRow()
  {
    return field("limitRow");
  }

  public Field getPercentRow()
  {
    return field("percentRow");
  }

  public Field getQuantityRow()
  {
    return field("quantityRow");
  }

  public Field getRangeRow()
  {
    return field("rangeRow");
  }

  public Field getSizeRow()
  {
    return field("sizeRow");
  }

  public Field getValueLimitRow()
  {
    return field("valueLimitRow");
  }

  public Field getValueRow()
  {
    return field("valueRow");
  }

  /** True when a field of the scale section is on screen. */
  public boolean isScaleExpanded()
  {
    // The || stops at the first field that is shown. When none of the three exists yet, the result
    // is false and all three are added to the map as new Fields that are visible but not shown.
    return getInitialSize().isShown() || getSubsequentSize().isShown() || getScaleQuantity().isShown();
  }

  public Field entryPrice()
  {
    return field("entryPrice");
  }

  public Field stopAmount()
  {
    return field("stopAmount");
  }

  public Field adjustedStopPrice()
  {
    return field("adjustedStopPrice");
  }

  public Field adjustedStopLimitPrice()
  {
    return field("adjustedStopLimitPrice");
  }

  public Field adjustedTrail()
  {
    return field("adjustedTrail");
  }

  public Field adjustedTrailingAmount()
  {
    return field("adjustedTrailingAmount");
  }

  public Field orderType()
  {
    return field("orderType");
  }

  public Field secondaryType()
  {
    return field("secondaryType");
  }

  public Field limitPrice()
  {
    return field("limitPrice");
  }

  public Field closeTimeInForce()
  {
    return field("closeTimeInForce");
  }

  public Field closeMaxQuantity()
  {
    return field("closeMaxQuantity");
  }

  public Field closeExercise()
  {
    return field("closeExercise");
  }

  public Field closeSize()
  {
    return field("closeSize");
  }

  public Field maxSize()
  {
    return field("maxSize");
  }

  public Field lowerPrice()
  {
    return field("lowerPrice");
  }

  public Field upperPrice()
  {
    return field("upperPrice");
  }

  public Field solicitation()
  {
    return field("solicitation");
  }

  public Field ocaType()
  {
    return field("ocaType");
  }

  public Field triggerMethod()
  {
    return field("triggerMethod");
  }

  public Field openClose()
  {
    return field("openClose");
  }

  public Field account()
  {
    return field("account");
  }

  /**
   * Uses the key "timeInForce", while tif() below uses "tif", so the two return separate Fields
   * with separate state.
   */
  public Field timeInForce()
  {
    return field("timeInForce");
  }

  public Field commissionPolicy()
  {
    return field("commissionPolicy");
  }

  public Field origin()
  {
    return field("origin");
  }

  public Field marketPrice()
  {
    return field("marketPrice");
  }

  public Field peg()
  {
    return field("peg");
  }

  public Field marketToBbo()
  {
    return field("marketToBbo");
  }

  public Field priceCheck()
  {
    return field("priceCheck");
  }

  public Field hidden()
  {
    return field("hidden");
  }

  public Field autoCancelParent()
  {
    return field("autoCancelParent");
  }

  public Field workThisOrder()
  {
    return field("workThisOrder");
  }

  public Field bracket()
  {
    return field("bracket");
  }

  public Field tif()
  {
    // Separate from timeInForce(); showing one does not show the other.
    return field("tif");
  }

  public Field startTime()
  {
    return field("startTime");
  }

  public Field endTime()
  {
    return field("endTime");
  }

  public Field allowPreOpen()
  {
    return field("allowPreOpen");
  }

  public Field firstOption()
  {
    return field("firstOption");
  }

  public Field secondOption()
  {
    return field("secondOption");
  }

  public Field thirdOption()
  {
    return field("thirdOption");
  }

  public Field iceOption()
  {
    return field("iceOption");
  }

  public Field primary()
  {
    // The key "primary" names a panel field; it is not linked to any order setting held in this
    // class.
    return field("primary");
  }

  public Field sizeField()
  {
    // The key "sizeField" differs from "minSize", "maxSize" and "closeSize", so its Field has its
    // own flags.
    return field("sizeField");
  }
}
