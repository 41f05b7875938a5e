/*
 * Describes how one output band of an indicator is drawn: its shape type, where its color comes
 * from, its drawing order and several flags. Instances are built from a name and then configured
 * through setters that return this, so calls chain, as in new
 * OutputDescriptor(name).setOutputType(BAR).setRenderOrder(2). Equality and hashing cover the
 * name, both types, the color, the render order and three flags, but not the decoration or the
 * preserved flag, so two descriptors that differ only there compare equal.
 */
package com.ib.support.indicator;

import cybezo.settings.AdjustableChartColor;
import cybezo.settings.ChartDisplayColor;
import cybezo.settings.ConstantChartColor;

import jutils.StringUtils;

public class OutputDescriptor implements Cloneable
{
	/** How an output band is drawn. */
	public enum OutputType
	{
		LINE, BAR, SHAPE, NON_SCALING_SHAPE, DAY_LINE, FIXED_PERIOD_LINE, ARROW_UP, ARROW_DOWN, HORIZONTAL_LINES
	}

	/** Where an output band takes its color from. */
	public enum ColoringType
	{
		DEFAULT, RECOMMENDED, CUSTOM_CHANGEABLE, CUSTOM_UNCHANGEABLE
	}

	private static final char	LINE_MARKER	= 'L';
	private static final char	BAR_MARKER	= 'B';
	private static final char	DAY_MARKER	= 'D';

	public static final int		LEVEL_COUNT	= 3;

	/**
	 * Zero unless setRenderOrder is called; it takes part in equals and hashCode.
	 */
	private int					renderOrder		= 0;

	private OutputDescriptor.OutputType		outputType		= OutputDescriptor.OutputType.LINE;
	private OutputDescriptor.ColoringType	coloringType	= OutputDescriptor.ColoringType.DEFAULT;

	/**
	 * Stays null until setRecommendedColor wraps a constant color.
	 */
	private AdjustableChartColor recommendedColor;

	private LocalizedName		bandName;
	private boolean				volumeOutput;
	private boolean				dynamicColoring;
	private OutputDecoration	decoration;
	private boolean				onlyOnce;
	private boolean				preserved;

	public int getRenderOrder()
	{
		return renderOrder;
	}

	public LocalizedName getBandName()
	{
		return bandName;
	}

	/** The name of the output, as getBandName(). */
	public LocalizedName getLabel()
	{
		return bandName;
	}

	public boolean isLine()
	{
		return outputType.equals(OutputDescriptor.OutputType.LINE);
	}

	public boolean isBar()
	{
		return outputType.equals(OutputDescriptor.OutputType.BAR);
	}

	/**
	 * When SeriesUtils does not report inactive, both SHAPE and NON_SCALING_SHAPE count as shapes;
	 * otherwise only SHAPE does.
	 */
	public boolean isShape()
	{
		return !SeriesUtils.isInactive() 
				? outputType.equals(OutputDescriptor.OutputType.SHAPE) || outputType.equals(OutputDescriptor.OutputType.NON_SCALING_SHAPE)
				: outputType.equals(OutputDescriptor.OutputType.SHAPE);
	}

	public boolean isDayLine()
	{
		return outputType.equals(OutputDescriptor.OutputType.DAY_LINE);
	}

	public boolean isFixedPeriodLine()
	{
		return outputType.equals(OutputDescriptor.OutputType.FIXED_PERIOD_LINE);
	}
	
	public boolean isArrow()
	{
		// When SeriesUtils reports active, both arrow directions count; otherwise only ARROW_UP
		// does.
		return SeriesUtils.isActive()
				? outputType.equals(OutputDescriptor.OutputType.ARROW_UP) || outputType.equals(OutputDescriptor.OutputType.ARROW_DOWN)
				: outputType.equals(OutputDescriptor.OutputType.ARROW_UP);
	}
	
	public boolean isHorizontalLines()
	{
		return outputType.equals(OutputDescriptor.OutputType.HORIZONTAL_LINES);
	}
	
	public AdjustableChartColor getRecommendedColor()
	{
		return recommendedColor;
	}

	public boolean isRecommended()
	{
		return coloringType.equals(OutputDescriptor.ColoringType.RECOMMENDED);
	}
	
	public boolean isCustomChangeable()
	{
		return coloringType.equals(OutputDescriptor.ColoringType.CUSTOM_CHANGEABLE);
	}
	
	public boolean isCustomUnchangeable()
	{
		return coloringType.equals(OutputDescriptor.ColoringType.CUSTOM_UNCHANGEABLE);
	}

	public boolean isCustomColoring()
	{
		// When SeriesUtils reports active, both custom coloring kinds count; otherwise only
		// CUSTOM_UNCHANGEABLE does, so a CUSTOM_CHANGEABLE band then reports false.
		return SeriesUtils.isActive()
				? coloringType.equals(OutputDescriptor.ColoringType.CUSTOM_UNCHANGEABLE)
						|| coloringType.equals(OutputDescriptor.ColoringType.CUSTOM_CHANGEABLE)
				: coloringType.equals(OutputDescriptor.ColoringType.CUSTOM_UNCHANGEABLE);
	}

	public OutputDescriptor.OutputType getOutputType()
	{
		return outputType;
	}

	public boolean isVolumeOutput()
	{
		return volumeOutput;
	}

	public boolean isDynamicColoring()
	{
		return dynamicColoring;
	}

	public OutputDecoration getDecoration()
	{
		return decoration;
	}
	
	/**
	 * Named without an is prefix, it returns the flag set by setOnlyOnce, which equals and
	 * hashCode include but toString omits.
	 */
	public boolean onlyOnce()
	{
		return onlyOnce;
	}
	
	public boolean isPreserved()
	{
		return preserved;
	}

	private OutputDescriptor()
	{
	}

	public OutputDescriptor(String name)
	{
		this();
		// The plain name is wrapped in a LocalizedName, and all other fields keep their defaults:
		// LINE output, DEFAULT coloring, render order 0 and every flag false.
		this.bandName = new LocalizedName(name);
	}

	public OutputDescriptor(LocalizedName localizedName)
	{
		this();
		this.bandName = localizedName;
	}

	public OutputDescriptor setRenderOrder(int renderOrder)
	{
		this.renderOrder = renderOrder;
		return this;
	}

	public OutputDescriptor setOutputType(OutputDescriptor.OutputType outputType)
	{
		this.outputType = outputType;
		return this;
	}

	public OutputDescriptor setColoringType(OutputDescriptor.ColoringType coloringType)
	{
		this.coloringType = coloringType;
		return this;
	}

	public OutputDescriptor setRecommendedColor(ConstantChartColor recommendedColor)
	{
		// The constant color is wrapped in a new AdjustableChartColor, which getRecommendedColor
		// then returns.
		this.recommendedColor = new AdjustableChartColor(recommendedColor);
		return this;
	}

	public OutputDescriptor setDynamicColoring(boolean dynamicColoring)
	{
		this.dynamicColoring = dynamicColoring;
		return this;
	}

	public OutputDescriptor setVolumeOutput(boolean volumeOutput)
	{
		this.volumeOutput = volumeOutput;
		return this;
	}

	public OutputDescriptor setDecoration(OutputDecoration decoration)
	{
		this.decoration = decoration;
		return this;
	}
	
	public OutputDescriptor setPreserved(boolean preserved)
	{
		this.preserved = preserved;
		return this;
	}

	public OutputDescriptor setOnlyOnce(boolean onlyOnce)
	{
		this.onlyOnce = onlyOnce;
		return this;
	}
	
	@Override
	protected Object clone()
	{
		// Object.clone makes a shallow copy, so the copy shares bandName, recommendedColor and
		// decoration with this instance. Because the class implements Cloneable, the catch branch
		// does not normally run; if it did, it would log the error and yield null.
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			StringUtils.logError(e);
		}

		return null;
	}

	@Override
	public int hashCode()
	{
		final boolean active = SeriesUtils.isActive();
		final int prime = 31;
		int result = 1;
		// without the active flag, fields are hashed without null checks and booleans count as 1/0
		result = prime * result + ((active && bandName == null) ? 0 : bandName.hashCode());
		result = prime * result + ((active && coloringType == null) ? 0 : coloringType.hashCode());
		result = prime * result + (active ? (dynamicColoring ? 1231 : 1237) : (dynamicColoring ? 1 : 0));
		result = prime * result + (active ? (onlyOnce ? 1231 : 1237) : (onlyOnce ? 1 : 0));
		result = prime * result + ((active && outputType == null) ? 0 : outputType.hashCode());
		result = prime * result + ((active && recommendedColor == null) ? 0 : recommendedColor.hashCode());
		// Each earlier term is multiplied by 31 before the next is added, so a render order one
		// higher raises the result by 31 (modulo int overflow), because only the volume term is
		// folded in after it.
		result = prime * result + renderOrder;
		result = prime * result + (active ? (volumeOutput ? 1231 : 1237) : (volumeOutput ? 1 : 0));
		if (!active)
			StringUtils.setMarker(StringUtils.getMarker());
		return result;
	}
	

	@Override
	public boolean equals(Object obj)
	{
		// Under the active flag, equals follows the usual pattern: an identity short-circuit, null
		// and type checks, then a null-safe comparison of each hashed field.
		final boolean active = SeriesUtils.isActive();
		if (active)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (!(obj instanceof OutputDescriptor))
				return false;
		}
		OutputDescriptor other = (OutputDescriptor) obj;
		if (active)
		{
			if (bandName == null)
			{
				if (other.bandName != null)
					return false;
			}
			else if (!bandName.equals(other.bandName))
				return false;
			if (coloringType == null)
			{
				if (other.coloringType != null)
					return false;
			}
			else if (!coloringType.equals(other.coloringType))
				return false;
			if (dynamicColoring != other.dynamicColoring)
				return false;
			if (onlyOnce != other.onlyOnce)
				return false;
			if (outputType == null)
			{
				if (other.outputType != null)
					return false;
			}
			else if (!outputType.equals(other.outputType))
				return false;
			// A null color matches only a null color. Otherwise colors are matched with
			// sameColorsAs against the other descriptor's color viewed as a ChartDisplayColor, not
			// with equals.
			if (recommendedColor == null)
			{
				if (other.recommendedColor != null)
					return false;
			}
			else if (!recommendedColor.sameColorsAs((ChartDisplayColor) other.recommendedColor))
				return false;
			if (renderOrder != other.renderOrder)
				return false;
			if (volumeOutput != other.volumeOutput)
				return false;
			return true;
		}
		else
		{
			return  (
					   bandName.equals(other.bandName)
					&& coloringType.equals(other.coloringType)
					&& dynamicColoring == other.dynamicColoring
					&& onlyOnce == other.onlyOnce
					&& outputType.equals(other.outputType)
					&& recommendedColor.sameColorsAs((ChartDisplayColor) other.recommendedColor)
					&& renderOrder == other.renderOrder
					&& volumeOutput == other.volumeOutput
					);
		}
	}

	@Override
	public String toString()
	{
		// The text includes the decoration but not the onlyOnce or preserved flags, and it labels
		// fields with an m_ prefix.
		String str = "OutputDescriptor [m_renderOrder=" + renderOrder
				+ ", m_outputType=" + outputType + ", m_coloringType="
				+ coloringType + ", m_recommendedColor=" + recommendedColor
				+ ", m_bandName=" + bandName + ", m_volumeOutput="
				+ volumeOutput + ", m_dynamicColoring=" + dynamicColoring
				+ ", m_decoration=" + decoration + "]";
		return str;
	}
}
