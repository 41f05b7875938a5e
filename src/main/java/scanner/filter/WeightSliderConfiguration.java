/*
 * Holds display settings for one weight slider and creates the slider from them. The settings are
 * the title, left or right position, display type and help hint, plus the default, rebalance and
 * minimum restricted values. getSlider builds a WeightSlider once and reuses it, caching it only
 * while AbstractField.getSettings is non-null.
 */
package scanner.filter;

import veldaren.Slider;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class WeightSliderConfiguration implements DontObfuscate
{
	public static final String LEFT = "left";
	public static final String RIGHT = "right";
	public static final String MIN_VALUE_KEY = "minValue";
	public static final String RESTRICTED = "Restricted";

	private static final int MAX_PERCENT = 100;

	private static final int DEFAULT_PERCENT = 50;

	public static final int NO_MIN_VALUE = -1;

	private String m_title;
	private String m_position;
	private String m_displayType = "Weight";
	private String m_helpHint;
	private String m_notifyWhenDraggingStopped;

	private int m_defaultValue = DEFAULT_PERCENT;
	private int m_rebalanceValue = MAX_PERCENT;
	private int m_minRestrictedValue = NO_MIN_VALUE;

	private transient Slider sliderComponent;

	public String getTitle()
	{
		return m_title;
	}

	public String getPosition()
	{
		return m_position;
	}

	public String getHelpHint()
	{
		return m_helpHint;
	}

	public boolean isNotifyWhenDraggingStopped()
	{
		// Boolean.valueOf is true only for "true" in any case, so a null or other flag reads as
		// false.
		return Boolean.valueOf(m_notifyWhenDraggingStopped);
	}

	public boolean isLeft()
	{
		// Positions compare case-insensitively; a null position is neither left nor right.
		return LEFT.equalsIgnoreCase(m_position);
	}

	public boolean isRight()
	{
		return RIGHT.equalsIgnoreCase(m_position);
	}

	public boolean isPercent()
	{
		// Unlike position, display type compares case-sensitively, so "percent" does not count as
		// percent.
		return "Percent".equals(m_displayType);
	}

	public int getDefaultValue()
	{
		return m_defaultValue;
	}

	public int getRebalanceValue()
	{
		return m_rebalanceValue;
	}

	public int getMinRestrictedValue()
	{
		return m_minRestrictedValue;
	}

	public void setDefaultValue(int defaultValue)
	{
		this.m_defaultValue = defaultValue;
	}

	public void setHelpHint(String helpHint)
	{
		this.m_helpHint = helpHint;
	}

	/**
	 * Leaves the field defaults in place: 50 default, 100 rebalance, -1 minimum and "Weight"
	 * display type.
	 */
	WeightSliderConfiguration()
	{
	}

	public WeightSliderConfiguration(String title, String position, String displayType)
	{
		this.m_title = title;
		this.m_position = position;
		this.m_displayType = displayType;
	}

	public Slider getSlider()
	{
		StringUtils[] settings = AbstractField.getSettings();
		Slider slider = sliderComponent;
		if (settings != null)
		{
			if (slider == null)
			{
				sliderComponent = new WeightSlider(this);
			}
			slider = sliderComponent;
		}
		return slider;
	}

}
