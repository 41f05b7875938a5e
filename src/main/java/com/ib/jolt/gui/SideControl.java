package com.ib.jolt.gui;

import com.ib.jolt.util.DontObfuscate;

@DontObfuscate
public class SideControl {
	/**
	 * One bit per side, as assigned by SideControl$Side; the all and none checks look only at the
	 * low four bits.
	 */
	private int enabledBits;

	public static SideControl ofAllSides() {
		return new SideControl(SideControl$Side.ALL_ENABLED_MASK);
	}

	public static SideControl ofNoSides() {
		return new SideControl(SideControl$Side.NON_ENABLED_MASK);
	}
	private SideControl(int enableMask) {
		enabledBits = enableMask;
	}

	/**
	 * Enable a given side
	 * @param side
	 * @return this
	 */
	public SideControl enable(SideControl$Side side) {
		// enable and disable change this instance and return it so calls chain, e.g.
		// ofNoSides().enable(Top).enable(Left).
		enabledBits = side.setEnabled(enabledBits, true);
		return this;
	}

	/**
	 * Disable a given side
	 * @param side
	 * @return this
	 */
	public SideControl disable(SideControl$Side side) {
		enabledBits = side.setEnabled(enabledBits, false);
		return this;
	}

	/**
	 * Check whether a given side is enabled
	 * @param side
	 * @return boolean
	 */
	public boolean isEnabled(SideControl$Side side) {
		return side.isEnabled(enabledBits);
	}

	/**
	 * Returns true when all sides are enabled.
	 * @return boolean
	 */
	public boolean isAllEnabled() {
		// Masked so that only the four side bits count.
		return (enabledBits & SideControl$Side.ALL_ENABLED_MASK) == SideControl$Side.ALL_ENABLED_MASK;
	}

	/**
	 * Returns true when no side is enabled.
	 * @return boolean
	 */
	public boolean isNonEnabled() {
		return (enabledBits & SideControl$Side.ALL_ENABLED_MASK) == SideControl$Side.NON_ENABLED_MASK;
	}

	/**
	 * Returns true when the top side is enabled.
	 * @return boolean
	 */
	public boolean isTopEnabled() {
		return SideControl$Side.Top.isEnabled(enabledBits); // common case made easy
	}

	/**
	 * Returns true when the left side is enabled.
	 * @return boolean
	 */
	public boolean isLeftEnabled() {
		return SideControl$Side.Left.isEnabled(enabledBits); // common case made easy
	}

	/**
	 * Returns true when the bottom side is enabled.
	 * @return boolean
	 */
	public boolean isBotomEnabled() {
		return SideControl$Side.Bottom.isEnabled(enabledBits); // common case made easy
	}

	/**
	 * Returns true when the right side is enabled.
	 * @return boolean
	 */
	public boolean isRibhEnabled() {
		return SideControl$Side.Right.isEnabled(enabledBits); // common case made easy
	}
}
