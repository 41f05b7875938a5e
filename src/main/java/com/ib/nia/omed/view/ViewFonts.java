package com.ib.nia.omed.view;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.gui.fonts.FontMgrIf;
import com.ib.jolt.gui.fonts.FontTools;
import com.ib.jolt.gui.fonts.FontTypeFactory;
import com.ib.jolt.gui.fonts.FontTypeIf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;

import jutils.StringUtils;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;

import com.ib.nia.omed.ComponentFactory;
import com.ib.nia.omed.Messages;

/**
 * Access to defined system fonts.<br>
 * Call {@link #updateFont(java.awt.Component) updateFont} on any component to set the default font.
 */
public class ViewFonts {

	/**
	 * One font manager is shared by every font below and by the helper methods.
	 */
	private final static FontMgrIf fontManager = FontMgrIf.createFontManager();

	/**
	 * Plain font
	 */
	public static final FontTypeIf plainFont;
	public static final FontTypeIf plusOneFont;
	public static final FontTypeIf minusOneFont;
	public static final FontTypeIf minusTwoFont;
	
	//bold
	public static final FontTypeIf boldFont;
	public static final FontTypeIf boldPlusOneFont;
	public static final FontTypeIf boldPlusTwoFont;
	public static final FontTypeIf boldPlusFourFont;
	public static final FontTypeIf boldMinusTwoFont;
	public static final FontTypeIf boldMinusFourFont;
	
	//italic  
	public static final FontTypeIf italicFont;
	public static final FontTypeIf italicPlusOneFont;
	
	/**
	 * Default font.
	 */
	public static final FontTypeIf defaultFont;
	public static final FontTypeIf smallFont;
	
	/**
	 * Used by labels 
	 */
	public static final FontTypeIf labelFont;
	public static final FontTypeIf tableDataFont;
	public static final FontTypeIf tableHeaderFont;
	/** Font of menu items and plain labels: the label font. */
	public static final FontTypeIf baseLabel;
	/** Font of titled borders: the bold font. */
	public static final FontTypeIf titleFont;
	/** Font of table rows: the table data font. */
	public static final FontTypeIf tableFont;

	/**
	 * Default font size 
	 */
	public static final int DEFAULT_SIZE = 30;

	private static final int BASE_OFFSET = 0;

	static {
		// All font types are built once, when the class loads. Each name is passed to the factory,
		// and each number is a size offset from BASE_OFFSET.
		FontTypeFactory fontFactory = fontManager.createFontFactory();

		plainFont = createPlainFont(fontFactory, "PLAIN", BASE_OFFSET + 0);
		plusOneFont = createPlainFont(fontFactory, "PLUS_1", BASE_OFFSET + 1);
		minusOneFont = createPlainFont(fontFactory, "MINUS_1", BASE_OFFSET - 1);
		minusTwoFont = createPlainFont(fontFactory, "MINUS_2", BASE_OFFSET - 2);
		
		boldFont = createBoldFont(fontFactory, "BOLD", BASE_OFFSET + 0);
		boldPlusOneFont = createBoldFont(fontFactory, "BOLD_PLUS_1", BASE_OFFSET + 1);
		boldPlusTwoFont = createBoldFont(fontFactory, "BOLD_PLUS_2", BASE_OFFSET + 2);
		boldPlusFourFont = createBoldFont(fontFactory, "BOLD_PLUS_4", BASE_OFFSET + 4);
		boldMinusTwoFont = createBoldFont(fontFactory, "BOLD_MINUS_2", BASE_OFFSET - 2);
		setState(null);
		boldMinusFourFont = createBoldFont(fontFactory, "BOLD_MINUS_4", BASE_OFFSET - 4);
		
		italicFont = createItalicFont(fontFactory, "ITALIC", BASE_OFFSET + 0);
		italicPlusOneFont = createItalicFont(fontFactory, "ITALIC_PLUS_1", BASE_OFFSET + 1);
		
		// These are aliases, not separate fonts. labelFont is the same object as minusTwoFont,
		// smallFont as minusOneFont, and defaultFont as plainFont.
		defaultFont = plainFont;
		smallFont = minusOneFont;
		labelFont = minusTwoFont;
		baseLabel = labelFont;
		tableHeaderFont = createPlainFont(fontFactory, "TABLE_HEADER", BASE_OFFSET + 3);
		// Built directly on the factory, with an extra argument, instead of through
		// createPlainFont.
		tableDataFont = fontFactory.createPlane("TABLE_DATA", BASE_OFFSET + 0, 16);
		titleFont = boldFont;
		tableFont = tableDataFont;

	}

	/**
	 * Get the font manager.
	 * @return the font manager
	 */
	public static FontMgrIf getFontManager() {
		return fontManager;
	}

	public static FontTools getFontTools() {
		return fontManager.getFontTools();
	}

	/**
	 * Returns the default font
	 * @return the default font
	 */
	public static Font getDefaultFont() {
		return plainFont.getFont();
	}

	/** Font of buttons drawn over charts. */
	public static Font getButtonFont() {
		return boldFont.getFont();
	}

	/**
	 * Creates a check box.
	 * @return the check box
	 */
	public static JCheckBox createCheckBox(String text) {

		return getComponentFactory().createCheckBox(text, false);
	}

	/**
	 * Creates a radio button.
	 * @return the radio button
	 */
	public static JRadioButton createRadioButton(String txt) {
		return getComponentFactory().createRadioButton(txt, false);
	}

	/**
	 * Creates a check box menu item.
	 */
	public static JCheckBoxMenuItem createCheckBoxMenuItem(String txt, boolean selected) {
		return getComponentFactory().createCheckBoxMenuItem(txt, selected);
	}

	public static JRadioButtonMenuItem createRadioButtonMenuItem(String txt) {
		return getComponentFactory().createRadioButtonMenuItem(txt, false);
	}

	private static ComponentFactory getComponentFactory() {
		return Messages.getInstance().getComponentFactory();
	}


	/**
	 * Converts the passed size to adjust for the fonts size.
	 */
	public static Dimension createAdjustedSize(int width, int height) {
		// Scales the requested size against the default font's point size.
		int size = getDefaultFont().getSize();

		return FontTools.createAdjustedDimension(getFontManager(), size, width, height);
	}

	/**
	 * Wraps the text in the plain font's HTML style.
	 */
	public static String wrapHtml(String txt) {
		return getFontTools().wrapWithHtmlFontStyle(plainFont, txt);
	}

	/**
	 * Updates the tool tips to use the HTML size of the default font.
	 */
	public static void updateToolTips(JComponent... components) {
		int size = getDefaultFont().getSize();
		// Tooltips use an HTML font size derived from the default font's point size.
		int htmlSize = FontTools.calulateHtmlFontSize(size);
		FontTools.updateToolTipText(htmlSize, components);
	}

	/**
	 * Applies the default font for the component and all its children.
	 */
	public static void updateFont(Component component) {
		FontTools.updateFontOnComponents(component, plainFont.getFont(), null, null);
	}
	
	public static void updateBoldFont(Component component) {
		FontTools.updateFontOnComponents(component, plainFont.getFont(), boldFont.getFont());
	}
	
	/** The font of table cell renderers: the table font. */
	public static Font getRendererFont() {
		return tableFont.getFont();
	}

	/** Brings the panel and its children to the default font. */
	public static void updatePanelFonts(JPanel panel) {
		applyDefaultFont(panel);
	}

	public static void updateFonts2(Component... components) {
		 FontTools.updateFont(plainFont, components);
	}

	/**
	 * Forces the default font on the passed component.
	 */
	public static void applyDefaultFont(Component component) {
		applyFont(component, getDefaultFont());
	}

	/** The size scaled to the current font setting, as createAdjustedSize. */
	public static Dimension getScaledSize(int width, int height) {
		return createAdjustedSize(width, height);
	}

	/**
	 * Brings each element to the current fonts: configurable ones update themselves, other
	 * components take the default font. Null elements are skipped.
	 */
	public static void updateComponentFonts(Object[] components) {
		if (components == null)
			return;
		for (Object c : components) {
			if (c instanceof ConfigurableFontsIf) {
				((ConfigurableFontsIf) c).updateFonts();
			} else if (c instanceof Component) {
				applyDefaultFont((Component) c);
			}
		}
	}

	/**
	 * Apply font recursively on the passed component.
	 */
	public static void applyFont(Component component, Font font) {
		// A null component is ignored. This also covers null menu items, such as separators.
		if (component == null)
			return;

		// A menu's items are reached through getItem, not through getComponents, so they are
		// walked explicitly. The menu itself is set last.
		if (component instanceof JMenu) {
			JMenu menu = (JMenu) component;
			for (int i = 0; i < menu.getItemCount(); i++) {
				applyFont(menu.getItem(i), font);
			}
			component.setFont(font);
			return;
		}

		// A chart's popup menu is outside the component tree, so it is handled explicitly. The
		// chart's own children are not walked.
		if (component instanceof ChartPanel) {
			applyFont(((ChartPanel)component).getPopupMenu(), font);
			component.setFont(font);
			return;
		}

		// Children first, then the component itself.
		if (component instanceof Container) {
			for (Component c : ((Container) component).getComponents()) {
				applyFont(c, font);
			}
		}

		// then the component itself
		component.setFont(font);
	}

	/**
	 * For all single {@link ConfigurableFontsIf} calls {@link ConfigurableFontsIf#updateFonts()}.
	 */
	@SafeVarargs
	public static <T> void updateConfigurableFonts(T... fontCompontents) {
		// A null array does nothing. Null elements and elements that are not ConfigurableFontsIf
		// are skipped.
		if (fontCompontents == null)
			return;

		for (T object : fontCompontents) {
			if (object instanceof ConfigurableFontsIf) {
				((ConfigurableFontsIf)object).updateFonts();
			}
		}
	}

	/**
	 * Sets proper fonts for all {@link ValueAxis} and all labels on {@link XYPlot}.
	 */
	public static void applyChartFont(XYPlot plot) {
		// A null plot is ignored. Null axes are skipped in applyAxisFont.
		if (plot == null)
			return;

		applyAxisFont(plot.getRangeAxis());
		applyAxisFont(plot.getDomainAxis());
		//set the default font for labels
		plot.getRenderer().setBaseItemLabelFont(labelFont.getFont());

		//set the labels fonts for all the series
		for (int prop = 0; prop < plot.getSeriesCount(); prop++) {
			// Set the item label font for every series index, from 0 to getSeriesCount() - 1.
			plot.getRenderer().setSeriesItemLabelFont(prop, labelFont.getFont());
		}
	}

	private static void applyAxisFont(ValueAxis axis) {
		if (axis == null)
			return;

		// The axis title uses the plain font. Tick labels use the smaller label font.
		axis.setLabelFont(plainFont.getFont());
		axis.setTickLabelFont(labelFont.getFont());		
	}


	private static FontTypeIf createPlainFont(FontTypeFactory fontFactory, String name, int size) {
		return fontFactory.createPlane(name, BASE_OFFSET + size);
	}

	private static FontTypeIf createBoldFont(FontTypeFactory fontFactory, String name, int size) {
		return fontFactory.createBold(name, BASE_OFFSET + size);
	}
	
	private static FontTypeIf createItalicFont(FontTypeFactory fontFactory, String name, int size) {
		return fontFactory.createItalic(name, BASE_OFFSET + size);
	}

	private static StringUtils[] state;

	public static void setState(StringUtils[] state) {
		ViewFonts.state = state;
	}

	public static StringUtils[] getState() {
		return state;
	}

}
