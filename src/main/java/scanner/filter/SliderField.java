/*
 * Presents a numeric filter field as a JtsSlider. Min, max and default use Integer extremes to
 * mean "not configured", so unset bounds leave the slider's own limits in place. createView styles
 * the slider to match its container, applies any configured bounds and listeners, then loads the
 * current value from the filter. The tooltip adds the configured bounds after the base text.
 */
package scanner.filter;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.UIManager;

import veldaren.JtsSlider;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.tag.Tags;

public class SliderField extends AbstractField
{
  private static final Dimension DEFAULT_SIZE = new Dimension(130, 10);
  /**
   * MAX_VALUE for the maximum and MIN_VALUE for the minimum and default mean the value is unset.
   */
  private int m_maxValue = Integer.MAX_VALUE, m_minValue = Integer.MIN_VALUE,
      m_default = Integer.MIN_VALUE;
  private String m_displayType;

 
  @Override
  public String getDefaultText() {
    // An unset default is shown as StringUtils.NO_VALUE rather than a number.
    if (m_default == Integer.MIN_VALUE)
      return StringUtils.NO_VALUE;
    return String.valueOf(m_default);
  }

  @Override
  public FilterComponent2 createView(FilterView uiStyle,
      final JPanel component, final AdvancedFilter panel, final FilterContext listener)
  {
    JtsSlider slider = new JtsSlider();
    slider.setSliderSize(DEFAULT_SIZE);
    // A black ruler remains only for non-opaque containers; opaque ones override it below.
    slider.setRulerColor(Color.black);    
    if (component.isOpaque())
    {
      // The modern look and feel takes its colors from UIManager; otherwise the ruler and
      // background both take the container's background.
      if (ModernLookAndFeel.isActive())
      {
        
        slider.setRulerColor(UIManager.getColor("MosaicUIColors.investmentSliderruler.background"));
        slider.setBackgroundColor(UIManager.getColor("MosaicUIColors.investment.sidecarBg"));
      }
      else
      {
        Color bg = component.getBackground();
        slider.setBackgroundColor(bg);
        slider.setRulerColor(bg);
      }
    }
    if (m_maxValue != Integer.MAX_VALUE)
      slider.setMaximumValue(m_maxValue);
    if (m_minValue != Integer.MIN_VALUE)
      slider.setMinimumValue(m_minValue);
    if (StringUtils.isNotEmpty(m_displayType))
    {
      // The second argument is true only for the "Percent" display type.
      slider.setChangeListener(new SliderChangeListener(this), "Percent".equals(m_displayType));
    }
    FilterComponent2 sliderComponent = new SliderFilterComponent(this, slider, this, slider);
    // The value is loaded from the filter before the mouse handler is attached.
    sliderComponent.loadFrom(panel);
    slider.addMouseHandler(new SliderMouseHandler(this, listener, sliderComponent));
    return sliderComponent;
  }

  @Override
  public String getToolTipText()
  {
    String text = getTooltip();
    // An empty tooltip is returned unchanged, with no bounds added. Example: text "Price", min 0,
    // max 100, "Percent" gives "Price<br>" + MINIMUM + ": 0%" + " " + MAXIMUM + ": " +
    // MAXIMUM_PREFIX + " 100%".
    if (StringUtils.isNotEmpty(text))
    {
      StringBuilder tooltip = new StringBuilder(text);
      boolean lineBrokenAdded = false;
      if (m_minValue != Integer.MIN_VALUE)
      {
        if (!lineBrokenAdded)
        {
          tooltip.append("<br>");
          lineBrokenAdded = true;
        }
        tooltip.append(Tags.MINIMUM.getText()).append(":").append(" ").append(String.valueOf(m_minValue));
        if ("Percent".equals(m_displayType))
        {
          tooltip.append("%");
        }
      }
      if (m_maxValue != Integer.MAX_VALUE)
      {
        // The line break is added once, before whichever bound comes first; a space separates the
        // maximum from a preceding minimum.
        if (lineBrokenAdded)
        {
          tooltip.append(" ");          
        }
        else
        {
          tooltip.append("<br>");
          lineBrokenAdded = true;
        }
        tooltip.append(Tags.MAXIMUM.getText()).append(":").append(" ").append(Tags.MAXIMUM_PREFIX.getText()).append(" ").append(String.valueOf(m_maxValue));
        if ("Percent".equals(m_displayType))
        {
          tooltip.append("%");
        }
      }
      text = tooltip.toString();
    }
    return text;
  }

  /**
   * Static accessors give other classes in this package read access to private slider settings.
   */
  static int getDefaultValue(SliderField fld)
  {
    return fld.m_default;
  }

  static String getDisplayType(SliderField fld)
  {
    return fld.m_displayType;
  }
}
