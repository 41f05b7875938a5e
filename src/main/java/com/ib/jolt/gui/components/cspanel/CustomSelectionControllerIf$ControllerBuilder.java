/*
 * Collects settings for a custom selection control through chained calls and turns them into a
 * CustomSelectionControl when build is called. Each builder is bound to one color source, either a
 * Theme or a UIColorBag, which its constructor fixes. newInstance chooses the control constructor
 * by which of the two is set. Values left unset are passed on as null, the item order policy
 * starts at CustomSelectionControllerIf.DEFAULT_PREFERRED_ITEM_POLICY, and the feature set starts
 * empty.
 */
package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.gui.fonts.FontTypeIf;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.UIColorBag;
import com.ib.jolt.util.res.color.Theme;

import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import javax.swing.JButton;

@DontObfuscate
public class CustomSelectionControllerIf$ControllerBuilder<T> {
	private final UIColorBag uiColorBag; // if it is not null, theme is null
	private final Theme theme; // if it is not null, uiColorBag is null
	private TitleLabel titleLabel;
	private String selectAllText;
	private Color unselectedColor;
	private FontTypeIf panelFontType;
	private FontTypeIf popupFontType;
	private JButton closeButton;

	private CustomSelectionControllerIf$ItemOrderPolicy itemOrderPolicy =
			CustomSelectionControllerIf.DEFAULT_PREFERRED_ITEM_POLICY;
	/**
	 * EnumSet edited in place by the feature methods; no method here replaces the set itself.
	 */
	private Set<CustomSelectionControllerIf$ControllerBuilder$Feature> features =
			EnumSet.noneOf(CustomSelectionControllerIf$ControllerBuilder$Feature.class);

	/**
	 * requireNonNull makes a null argument fail at construction, in this constructor and the next,
	 * so newInstance can rely on exactly one color source being set.
	 */
	private CustomSelectionControllerIf$ControllerBuilder(Theme theme) {
		this.theme = Objects.requireNonNull(theme);
		this.uiColorBag = null;
	}

	private CustomSelectionControllerIf$ControllerBuilder(UIColorBag uiColorBag) {
		this.uiColorBag = Objects.requireNonNull(uiColorBag);
		this.theme = null;
	}

	public CustomSelectionControllerIf$ControllerBuilder<T> title(TitleLabel titleLabel) {
		this.titleLabel = titleLabel;
		return this;
	}

	public CustomSelectionControllerIf$ControllerBuilder<T> selectAllText(String selectAllText) {
		this.selectAllText = selectAllText;
		return this;
	}

	public CustomSelectionControllerIf$ControllerBuilder<T> unselectedColor(Color unselectedColor) {
		this.unselectedColor = unselectedColor;
		return this;
	}

	public CustomSelectionControllerIf$ControllerBuilder<T> panelFontType(FontTypeIf panelFontType) {
		this.panelFontType = panelFontType;
		return this;
	}

	public CustomSelectionControllerIf$ControllerBuilder<T> popupFontType(FontTypeIf popupFontType) {
		this.popupFontType = popupFontType;
		return this;
	}

	public CustomSelectionControllerIf$ControllerBuilder<T> closeButton(JButton closeButton) {
		this.closeButton = closeButton;
		return this;
	}

	public CustomSelectionControllerIf$ControllerBuilder<T> preferredItemPolicy(CustomSelectionControllerIf$ItemOrderPolicy itemOrderPolicy) {
		this.itemOrderPolicy = itemOrderPolicy;
		return this;
	}

	/**
	 * Replaces rather than extends the current features: because the set is cleared first, a call
	 * with no arguments or with null leaves it empty. Null entries are skipped, and duplicates
	 * collapse into one.
	 */
	public CustomSelectionControllerIf$ControllerBuilder<T> setFeatures(CustomSelectionControllerIf$ControllerBuilder$Feature... features) {
		Set<CustomSelectionControllerIf$ControllerBuilder$Feature> set = this.features;
		set.clear();
		if (features != null && features.length > 0) {
			for (CustomSelectionControllerIf$ControllerBuilder$Feature f : features) {
				if (f != null) set.add(f);
			}
		}
		return this;
	}

	/**
	 * Replaces the features in the same way as the varargs form, so a null collection just empties
	 * the set.
	 */
	public CustomSelectionControllerIf$ControllerBuilder<T> setFeatures(Collection<CustomSelectionControllerIf$ControllerBuilder$Feature> features) {
		Set<CustomSelectionControllerIf$ControllerBuilder$Feature> set = this.features;
		set.clear();
		if (features != null) set.addAll(features);
		return this;
	}

	public CustomSelectionControllerIf$ControllerBuilder<T> addFeature(CustomSelectionControllerIf$ControllerBuilder$Feature feature) {
		if (feature != null) this.features.add(feature);
		return this;
	}

	public CustomSelectionControllerIf$ControllerBuilder<T> removeFeature(CustomSelectionControllerIf$ControllerBuilder$Feature feature) {
		if (feature != null) this.features.remove(feature);
		return this;
	}

	/**
	 * The item order policy is not a constructor argument, so it is set on the control after it is
	 * created.
	 */
	public CustomSelectionControllerIf<CustomItemDescriptor> build() {
		CustomSelectionControl<CustomItemDescriptor, T> result = newInstance();
		result.setPreferredItemPolicy(itemOrderPolicy);
		return result;
	}

	private CustomSelectionControl<CustomItemDescriptor, T> newInstance() {
		// The control gets a read-only view backed by this builder's set, not a copy.
		Set<CustomSelectionControllerIf$ControllerBuilder$Feature> featureSet = Collections.unmodifiableSet(features);
		if (uiColorBag != null) {
			return new CustomSelectionControl<>(uiColorBag, unselectedColor, panelFontType, popupFontType,
												titleLabel, selectAllText, closeButton, featureSet);
		} else {
			// In Theme mode, unselectedColor and popupFontType are not passed, so setting them has
			// no effect on the built control.
			return new CustomSelectionControl<>(theme, titleLabel, selectAllText, panelFontType, closeButton, featureSet);
		}
	}
}
