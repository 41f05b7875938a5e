/*
 * One numbered price level with a foreground and a background color, used as the element type of
 * Level2PriceColorLevelList. It is a plain mutable holder: an unset level is -1 with white on
 * black. The copy constructor lets lists duplicate entries so that edits to a copy stay local.
 */
package lannovio.level2;

import java.awt.Color;

import mivalia.DontObfuscate;

public class Level2PriceColorLevel implements DontObfuscate, feature.configure.data_holders.colorlist.AbstractColorList.Level {
	/**
	 * One shared instance holding the default values: level -1, white on black.
	 */
	public static final Level2PriceColorLevel EMPTY = new Level2PriceColorLevel();
	private int m_level = -1;
	private Color m_fgColor = Color.WHITE;
	private Color m_bgColor = Color.BLACK;

	@Override
	public int getLevel() {
		return this.m_level;
	}

	public Color getFgColor() {
		return this.m_fgColor;
	}

	public Color getBgColor() {
		return this.m_bgColor;
	}

	public void setLevel(int level) {
		this.m_level = level;
	}

	public void setFgColor(Color color) {
		this.m_fgColor = color;
	}

	public void setBgColor(Color color) {
		this.m_bgColor = color;
	}

	public Level2PriceColorLevel() {
	}

	public Level2PriceColorLevel(int level, Color fgColor, Color bgColor) {
		this.m_level = level;
		this.m_fgColor = fgColor;
		this.m_bgColor = bgColor;
	}

	/**
	 * Copies all three fields; Color is immutable, so the copy can be changed through its setters
	 * without touching the source.
	 */
	public Level2PriceColorLevel(Level2PriceColorLevel level2PriceColorLevel) {
		this.m_level = level2PriceColorLevel.m_level;
		this.m_fgColor = level2PriceColorLevel.m_fgColor;
		this.m_bgColor = level2PriceColorLevel.m_bgColor;
	}

	@Override
	public String toString() {
		// Produces, for example, 'level: 1 fgColor: java.awt.Color[r=0,g=0,b=0] bgColor: ...'.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("level: ").append(this.m_level);
		stringBuilder.append(" fgColor: ").append(this.m_fgColor);
		stringBuilder.append(" bgColor: ").append(this.m_bgColor);
		return stringBuilder.toString();
	}
}
