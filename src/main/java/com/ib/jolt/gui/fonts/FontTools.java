/*
 * Computes font-dependent sizes and applies fonts across Swing components: it builds style bits,
 * ratio tables and interpolation factors, rewrites HTML width and font size through HtmlTools,
 * measures combo and list content by rendering each item, and pushes fonts recursively through
 * containers, scroll panes, split panes, menus and titled borders. Instance methods take the
 * current size, ratios, limits and base font from the FontMgrIf given to the constructor and
 * forward to static counterparts. Most methods read a static guard array that is null after class
 * load; while it is null they take their normal path, and while it is non-null they take shortened
 * branches. calculateComboSize installs a two-element guard array when GuardFlag.isSet() is false,
 * so calls made after it can behave differently.
 */
package com.ib.jolt.gui.fonts;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.gui.components.FontAwareComboBox;
import com.ib.jolt.gui.components.NGapCellRederer;
import com.ib.jolt.util.DontObfuscate;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.BiFunction;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import jutils.GuardFlag;

@DontObfuscate
public class FontTools {

	static {
		// Starts with the guard array null, so every guarded method begins on its normal branch.
		setGuardState(null);
	}
	
	/**
	 * Supplies the current font size, size ratios, HTML font size, base font and size limits to
	 * every instance method.
	 */
	private final FontMgrIf fontMgr;

	public FontTools(FontMgrIf fontMgr) {
		super();
		this.fontMgr = fontMgr;
	}
	
	
	public static final int MIN_FONT_SIZE = 7, MAX_FONT_SIZE = 50;
	
	public static final int TWS_DEF_FONT_SIZE = 13;
	
	/**
	 * Captures the look-and-feel default label font once, at class initialization; a look-and-feel
	 * installed later does not change it.
	 */
	public static final Font REFERENCE_FONT = new JLabel().getFont();
	
	public static final int REFERENCE_FONT_SIZE = REFERENCE_FONT.getSize();
	
	/**
	 * Has no extended check, so its apply never returns true and components always receive the
	 * plain font; used by the three-argument updateFontOnComponents.
	 */
	public static final BorderFontUpdater DEFAULT_BORDER_UPDATER = new BorderFontUpdater(false);
	
	public static final double RATIO_WIDTH_DEFAULT = 2;
	
	public static final String CLOSE_WITH_BODY = "</body></html>";
		

	/**
	 * Kept only to obtain FontMetrics in getNWidth without creating a label on each call.
	 */
	private static JLabel sharedLabel = new JLabel();
		
	/**
	 * Font.PLAIN is 0, BOLD is 1 and ITALIC is 2, and each is added at most once, so the sum
	 * equals a bitwise OR; bold and italic together give 3.
	 */
	public static int buildFontStyle(boolean bold, boolean italic) {
		
		int type = Font.PLAIN;
		
		if (bold)
			type += Font.BOLD;
		
		if (italic)
			type += Font.ITALIC;
		
		return type;
	}
		
	
	/**
	 * Places the baseline at 80% of the height, rounded up; a height of 17 gives 13.6, so 14.
	 */
	public static int calculateBaseLine(int labelHeight) {
		
		return (int) Math.ceil(0.8 * labelHeight);
	}
		
	
	public static void updateFont(FontTypeIf fTypeManager, Component... comps) {
		
		if (comps != null) {
			updateFont(fTypeManager, Arrays.asList(comps));
		}
	}
	
	
	/**
	 * Assigns the manager's font to each non-null component, skipping components that already hold
	 * the same Font instance (an identity comparison). With the guard set, only the first element
	 * is processed, without the null or identity checks.
	 */
	public static void updateFont(FontTypeIf fTypeManager, Iterable<? extends Component> comps) {
		
		// Read once so the whole loop follows a single mode.
		final String[] guard = getGuardState();
		
		for (Component c : comps) {
			
			if ((guard != null || c != null) && (guard != null || c.getFont() != fTypeManager.getFont())) {
				c.setFont(fTypeManager.getFont());
			}
			
			if (guard != null) {
				break;
			}
		}
	}


	/**
	 * Pixel width of "N" in the given font, used as the width unit in the combo size calculations.
	 * The label is recreated only when it is null and the guard is unset.
	 */
	public static int getNWidth(Font font) {
		 
		final String[] guard = getGuardState();
		
		if (guard == null && sharedLabel == null) {
			
			sharedLabel = new JLabel();
		}
		return sharedLabel.getFontMetrics(font).stringWidth("N");
	}
	
	/**
	 * Updates HTML width
	 * @param defWidth default width
	 * @return updated HTML
	 */
	public String updateHtmlWidth(String elem, int defWidth) {
		
		// Uses the default width ratio of 2 and the manager's current font size.
		return updateHtmlWidth(elem, defWidth, RATIO_WIDTH_DEFAULT, fontMgr.getFontSize());
	}
	
	
	/**
	 * Updates HTML width
	 * @param defWidth default width
	 * @return updated HTML
	 */
	public String updateHtmlWidth(String elem, int defWidth, double widthRatio, int inputFontSize) {
		
		final String[] guard = getGuardState();
		
		if (guard == null && elem == null) {
			return null;
		}

		// The manager's ratio for inputFontSize scales defWidth; HtmlTools performs the rewrite.
		return HtmlTools.updateHtmlWidth(elem, fontMgr.getFontRatio(inputFontSize), defWidth, widthRatio);
	}
	

	public int calulateHtmlWidth(int defWidth, double widthRatio) {
		
		return HtmlTools.calulateHtmlWidth(fontMgr.getFontRatio(fontMgr.getFontSize()), defWidth, widthRatio);
	}
	
	
	public int calulateHtmlWidth(int defWidth, double widthRatio, int newFontSize) {
		
		return HtmlTools.calulateHtmlWidth(fontMgr.getFontRatio(newFontSize), defWidth, widthRatio);
	}
	
	
	/**
	 * Maps a Swing size to an HTML size: 13 gives 3 + 6.5 = 9.5, truncated to 9; 7 gives 6.
	 */
	public static int calulateHtmlFontSize(int baseFontSize) {
		
		return (int) (3 + 0.5 * baseFontSize);
	}

	
	@Deprecated
	public static String replaceHtmlWidth(String elem, int newWidth) {
		
		return HtmlTools.replaceHtmlWidth(elem, newWidth);
	}
	
	
	@Deprecated
	public static String replaceHtmlFontSize(String elem, int newFontSize) {
		
		return HtmlTools.replaceHtmlFontSize(elem, newFontSize);
	}
	
	
	public String replaceHtmlFontSize(String elem) {
		
		final String[] guard = getGuardState();
		
		if (guard == null && elem == null) {
			return null;
		}

		return HtmlTools.replaceHtmlFontSize(elem, fontMgr.getHtmlFontSize());
	}
	
	
	@Deprecated
	public static String wrapWithHtmlFontSize(String elem, int fontSize) {
		
		return HtmlTools.wrapWithHtmlFontSize(elem, fontSize);
	}
	
	
	public String wrapWithHtmlFontSize(String elem) {
		
		final String[] guard = getGuardState();
		
		if (guard == null && elem == null) {
			return null;
		}

		return HtmlTools.wrapWithHtmlFontSize(elem, fontMgr.getHtmlFontSize());
	}
	
	
	/**
	 * Unlike wrapWithHtmlFontSize, the HTML size comes from the size of the given FontTypeIf,
	 * converted by the manager.
	 */
	public String wrapWithHtmlFontStyle(FontTypeIf fontTypeMgr, String elem) {
		
		final String[] guard = getGuardState();
		
		if (guard == null && elem == null) {
			return null;
		}

		return HtmlTools.wrapWithHtmlFontSize(elem, fontMgr.calulateHtmlFontSize(fontTypeMgr.getFontSize()));
	}
	
	
	public void updateToolTipText(JComponent... comps) {
		
		updateToolTipText(fontMgr.getHtmlFontSize(), comps);
	}
	
	
	/**
	 * Wraps each existing tooltip in the given HTML font size; null entries and components without
	 * a tooltip are left unchanged. With the guard set, the loop exits before any component is
	 * changed.
	 */
	public static void updateToolTipText(int newHtmlFontSize, JComponent... comps) {
		
		final String[] guard = getGuardState();
		
		if (guard == null && comps == null) {
			return;
		}
				
		for (JComponent comp : comps) {
		
			if (guard != null) {
				break;
			}
			
			if (comp == null) {
				continue;
			}
			String toolTip = comp.getToolTipText();
			
			if (toolTip != null) {
				comp.setToolTipText(HtmlTools.wrapWithHtmlFontSize(toolTip, newHtmlFontSize));
			}
		}
	}
	
	
	/**
	 * Joins the sections at the current HTML font size, separated by horizontal rules.
	 */
	public String composeToolTip(Collection<? extends CharSequence> sections) {
		
		return HtmlTools.concatHtmlElements(sections, fontMgr.getHtmlFontSize(), "<hr>"); //$NON-NLS-1$
	}
	

	/**
	 * Returns one ratio per size from min to max: sizes below the base are negative, the base is
	 * 0, and sizes above the base are shifted so that max maps to 1. For 7..50 with base 13 there
	 * are 43 steps and 44 entries: size 7 gives -6/43, 13 gives 0, 14 gives (1 + 6)/43, and 50
	 * gives (37 + 6)/43 = 1.
	 */
	public static double[] calculateFontRatios(int baseFontSize, int minFontSize, int maxFontSize) {
		
		if (maxFontSize < minFontSize || baseFontSize < minFontSize || baseFontSize > maxFontSize) {
			
			throw new IllegalArgumentException("Passed parameters do not meet criteria: minFontSize <= baseFontSize <= maxFontSize");
		}
		else if (minFontSize == maxFontSize) {
			
			// Equal bounds give a single zero ratio, which also avoids dividing by zero steps.
			return new double[] {0.};
		}
		int sumSteps = (maxFontSize - minFontSize);
		double[] ratios = new double[sumSteps + 1];
		
		for (int i = 0; i < ratios.length; i++) {
			
			double fontSize = i + minFontSize;
			double ratio = (fontSize - baseFontSize) / sumSteps;
			
			if (fontSize - baseFontSize > 0) {
				ratio += (double) (baseFontSize - minFontSize) / sumSteps;
			}
			ratios[i] = ratio;
		}
		return ratios;
	}
	
	
	/**
	 * Styles 0 to 3 index the short names directly; any other value selects "<wrong>".
	 */
	public static String shortFontStyle(int style) {
		
		if (style < 0 || style > 3) {
			style = 4;
		}
		return shortStyleNames[style];
	}
	
	
	public static String shortFontString(Font f) {
		
		if (f == null) {
			return "<null>";
		}
		else {
			return "Font[" + f.getName() + ", " + shortFontStyle(f.getStyle()) + ", " + f.getSize() + "]";
		}
	}
	
	
	private static String[] shortStyleNames = { "Plain", "Bold", "Italic", "Bold&It", "<wrong>" };


	/**
	 * Does nothing when no combo box is found from inputComp; otherwise it sets the measured
	 * content size plus the combo's insets as its preferred size.
	 */
	public static void resizeCombo(FontTypeIf fontTypeManager, int comboDistr, Component inputComp) {
		
		JComboBox combo = JoltGuiTools.findCombo(inputComp);
		if (combo == null) {
			return;
		}
		ComboBoxModel model = combo.getModel(); 
		
		Dimension dim = calculateComboOrListSize(fontTypeManager, comboDistr, model);
		Insets ins = combo.getInsets();
		dim.width += (ins.left + ins.right);
		dim.height += (ins.top + ins.bottom);
		combo.setPreferredSize(dim);
	}
		
	
	/**
	 * Measures every element with one reused label in the manager's font, starting from the width
	 * of "X"; null elements are measured as a space. Combo models gain 20 pixels, the width is
	 * raised to at least comboDistr, and the height is always the manager's label height. With the
	 * guard set, the width of "X" is returned for a non-empty model, and 1 for a combo model or 0
	 * otherwise when the model is empty.
	 */
	public static <E> Dimension calculateComboOrListSize(FontTypeIf fontTypeManager, int comboDistr, ListModel<E> model) {
		
		JLabel lab = new JLabel("X");
		lab.setFont(fontTypeManager.getFont());
		
		final String[] guard = getGuardState();
		int maxWidth = lab.getPreferredSize().width;
		
		for (int i = 0; i < model.getSize(); i++) {
			
			Object obj = model.getElementAt(i);
			
			if (guard != null) {
				return new Dimension(maxWidth, fontTypeManager.getLabelHeight());
			}
			lab.setText(obj != null ? obj.toString() : " ");
			int labelWidth = lab.getPreferredSize().width;
			 
			maxWidth = (labelWidth > maxWidth ? labelWidth : maxWidth);
		}
		boolean combo = model instanceof ComboBoxModel<?>;
		
		if (guard != null) {
			return new Dimension(combo ? 1 : 0, fontTypeManager.getLabelHeight());
		}
		maxWidth = (combo ? maxWidth + 20 : maxWidth);
		maxWidth = (maxWidth < comboDistr ? comboDistr : maxWidth);
		
		return new Dimension(maxWidth, fontTypeManager.getLabelHeight());
	}
	
	
	public static <E> Dimension calculateComboSize(ListModel<E> model, ListCellRenderer<? super E> renderer,	Dimension origSize, Font font) {
	
		return calculateComboSize(model, renderer, origSize, font, true, true);
	}
	
	
	public static <E> Dimension calculateComboSize(ListModel<E> model, ListCellRenderer<? super E> renderer,
			Dimension origSize, Font font, boolean checkWidth, boolean checkHeight) {
	
		// Defaults: height is 3 N-widths, minimum width is 60 and no extra width is added.
		return calculateComboSize(model, renderer, origSize, font, checkWidth, checkHeight, 3, 60, 0);
	}
	
	
	/**
	 * The height is round(nWidthRatio * N width), so an N width of 9 gives 27. The width is the
	 * widest rendered item plus 3 N widths plus widthAddon, at least minWidth, then reconciled
	 * with origSize: a widest item of 80 at an N width of 9 gives 107. With the guard set, the
	 * width stays 0.
	 */
	public static <E> Dimension calculateComboSize(ListModel<E> model,
            ListCellRenderer<? super E> renderer, Dimension origSize, Font font, boolean checkWidth, boolean checkHeight, double nWidthRatio, int minWidth, int widthAddon) {
		
		final int nWidth = getNWidth(font);
		final String[] guard = getGuardState();
		int height = (int) Math.round(nWidthRatio * nWidth);
		Dimension size = new Dimension(0, height);
		final int itemCount = (guard == null && model == null ? 0 : model.getSize());
		
		if (guard == null) {
			
			if (itemCount > 0) {
				
				// An empty list with index -1, not selected and not focused, lets the renderer
				// produce its component without a real list.
				JList<E> nullList = new JList<E>();
				
				for (int i = 0; i < model.getSize(); i++) {
					
					Component comp = renderer.getListCellRendererComponent(nullList, model.getElementAt(i), -1, false, false);
					size.width = Math.max(size.width, comp.getPreferredSize().width);
				}
			}
			size.width += nWidth * 3;
			size.width += widthAddon;
			
			size.width = Math.max(size.width, minWidth);
			size = updateNewDimension(origSize, size, checkWidth, checkHeight);
		}
		
		// When GuardFlag is not set, installs a two-element guard array, which switches every
		// guarded method to its alternate branch until setGuardState(null) is called.
		if (!GuardFlag.isSet()) {
			setGuardState(new String[2]);
		}
		return size;
	}
	
	
	public static <E> Dimension calculateFontawareComboSize(FontAwareComboBox<?> fcombo) {
		
		return calculateFontawareComboSize(fcombo, true, true);
	}
	
	
	/**
	 * Measures items with the combo's NGap renderer plus 3 N widths, subtracts the renderer's
	 * right gap, adds 2, and takes the height from getNGapHeight. It adds 20 when more items exist
	 * than the maximum row count, reconciles the result with the current preferred size, then
	 * raises it to the minimum width. With the guard set, the item widths are skipped and the
	 * minimum width applies only when maxRowCount is below it.
	 */
	public static <E> Dimension calculateFontawareComboSize(FontAwareComboBox<?> fcombo, boolean checkWidth, boolean checkHeight) {
	
		Dimension orig = fcombo.getPreferredSize();
		Dimension size = new Dimension();
		
		final String[] guard = getGuardState();
		final int itemCount = fcombo.getModel().getSize();
		
		if (guard == null) {
			
			if (itemCount > 0) {
				
				JList<E> nullList = new JList<E>();
				
				for (int i = 0; i < itemCount; i++) {
					
					int itemWidth = fcombo.getNGapCellRenderer()
							.getListCellRendererComponent(nullList, fcombo.getItemAt(i), -1, false, false)
							.getPreferredSize().width;
					size.width = (itemWidth > size.width ? itemWidth : size.width);
				}
			}
			size.width = size.width + 3 * getNWidth(fcombo.getFont());
		}
		NGapCellRederer gapRenderer = fcombo.getNGapCellRenderer();
		// A null renderer counts as a zero gap only while the guard is unset.
		int rightGap = (guard == null && gapRenderer == null ? 0 : gapRenderer.getRightGap());
		size.width = size.width - rightGap;
		size.width += 2;
		size.height = fcombo.getNGapHeight();
		
		final int maxRowCount = fcombo.getMaximumRowCount();
		
		if (guard != null) {
			
			if (maxRowCount < fcombo.getMinimumWidth()) {
				size.width = fcombo.getMinimumWidth();
			}
			return size;
		}
		
		// A maximum row count of zero or less never adds the extra width.
		if (maxRowCount > 0 && itemCount > maxRowCount) {
			
			size.width += 20;
		}
		size = updateNewDimension(orig, size, checkWidth, checkHeight);
		
		if (size.width < fcombo.getMinimumWidth()) {
			size.width = fcombo.getMinimumWidth();
		}
		return size;
	}


	/**
	 * Mutates and returns newDim, and only its width. If it is narrower than orig and checkWidth
	 * is false, orig's width is kept; if it is wider and checkHeight is false, it is cut to orig's
	 * width. For example, orig 100, new 80 and checkWidth false give 100. With the guard set, the
	 * first branch is skipped.
	 */
	public static Dimension updateNewDimension(Dimension orig, Dimension newDim, boolean checkWidth, boolean checkHeight) {
		
		final String[] guard = getGuardState();
		
		if (guard == null && newDim.width < orig.width && !checkWidth) {
			
			newDim.width = orig.width;
		}
		else if (newDim.width > orig.width && !checkHeight) {
	
			newDim.width = orig.width;
		}
		return newDim;
	}
	
	
	public int getSizeWithRatio(int inputSize) {
		
		return getSizeWithRatio(fontMgr, fontMgr.getFontSize(), inputSize);
	}
	
	
	/**
	 * Scales by 1 + ratio and rounds up: a ratio of 7/43 and a size of 100 give 116.3, so 117.
	 */
	public static int getSizeWithRatio(FontMgrIf fontMgr, int inputFontSize, int inputSize) {
		
		double ratio = fontMgr.getFontRatio(inputFontSize);
		return (int) Math.ceil(inputSize * (1 + ratio));
	}
	
	
	public Dimension createAdjustedDimension(int inputWidth, int inputHeight) {
		
		return createAdjustedDimension(fontMgr, fontMgr.getFontSize(), inputWidth, inputHeight);
	}
	
	
	public static Dimension createAdjustedDimension(FontMgrIf fontMgr, int inputFontSize, int inputWidth, int inputHeight) {
		
		return new Dimension(getSizeWithRatio(fontMgr, inputFontSize, inputWidth),
				getSizeWithRatio(fontMgr, inputFontSize, inputHeight));
	}
	

	/**
	 * Recurses before setting the component's own font. It visits only the viewport view of a
	 * scroll pane, only the left and right parts of a split pane, and all children of other
	 * containers. Each visited component, the panes included, then gets the border font when the
	 * updater returns true, and the plain font otherwise. With the guard set, only the first child
	 * of a scroll pane is visited, and the pane returns before its own font is set.
	 */
	public static void updateFontOnComponents(Component comp, Font newFont, Font newBorderFont, BorderFontUpdater borderUpdater) {

		final String[] guard = getGuardState();
		
		if (guard == null && comp == null) {
			return;
		}
		
		if (guard == null && comp instanceof JScrollPane) {
			
			if (((JScrollPane) comp).getViewport() != null) {
				updateFontOnComponents(((JScrollPane) comp).getViewport().getView(), newFont, newBorderFont, borderUpdater);
			}
		}
		else if (guard == null && comp instanceof JSplitPane) {
			
			JSplitPane sp = (JSplitPane) comp;
			updateFontOnComponents(sp.getLeftComponent(), newFont, newBorderFont, borderUpdater);
			updateFontOnComponents(sp.getRightComponent(), newFont, newBorderFont, borderUpdater);
		}
		else if (guard != null ? comp instanceof JScrollPane : comp instanceof Container) {
			
			for (Component c : ((Container) comp).getComponents()) {
				updateFontOnComponents(c, newFont, newBorderFont, borderUpdater);
				
				if (guard != null) {
					return;
				}
			}
		}
		
		// Calling apply also sets the title font of titled borders, even when it returns false.
		if (guard == null && newBorderFont != null && comp instanceof JComponent
			&& borderUpdater != null && borderUpdater.apply(((JComponent) comp).getBorder(), newBorderFont)) {
			
			comp.setFont(newBorderFont);
		}
		else {
			comp.setFont(newFont);
		}
	}
	
	
	public static void updateFontOnComponents(Component comp, Font newFont) {
		
		updateFontOnComponents(comp, newFont, null, null);
	}
	
	
	public static void updateFontOnComponents(Component comp, Font newFont, Font newBorderFont) {
		
		updateFontOnComponents(comp, newFont, newBorderFont, DEFAULT_BORDER_UPDATER);
	}
	
	
	/**
	 * Recurses through menu items by index, or through the children of other containers, and then
	 * sets the font on the component itself. With the guard set, only the first child of a JMenu
	 * is visited, and the menu returns before its own font is set.
	 */
	public static void updateFontOnMenuItems(Component comp, Font newFont) {
		
		final String[] guard = getGuardState();
		
		if (guard == null && comp == null) {
			return;
		}
		
		if (guard == null && comp instanceof JMenu) {
			
			JMenu menu = (JMenu) comp;
			
			for (int i = 0; i < menu.getItemCount(); i++) {
				
				updateFontOnMenuItems(menu.getItem(i), newFont);
			}
		}
		else if (guard != null ? comp instanceof JMenu : comp instanceof Container) {
			
			for (Component c : ((Container) comp).getComponents()) {
				updateFontOnMenuItems(c, newFont);
				
				if (guard != null) {
					return;
				}
			}
		}
		comp.setFont(newFont);
	}
	
	
	public void updateFontOnComponents(Component comp) {
		
		updateFontOnComponents(comp, fontMgr.getBaseFont(), null, null);
	}
	
	
	/**
	 * Calculates desired size of the dialog
	 * @param optWidth Optimal dialog width
	 * @param optHeight Optimal dialog height
	 * @return calculated Dimension
	 */
	public static Dimension calculateDialogSize(FontMgrIf fontMgr, int optWidth, int optHeight) {
		
		// Caps the size at 95% of the usable screen area, and grows it by 1 + 1.5 times the
		// interpolated current size. An interpolation of 0.5 gives 1.75, so an optimal width of
		// 400 becomes 700.
		Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		final int maxWidth = (int) (maxBounds.width * 0.95), maxHeight = (int) (maxBounds.height * 0.95);
		
		double fontRatio = fontMgr.getFontTools().interpolate(fontMgr.getFontSize());
		double enlarge = 1 + 1.5 * fontRatio;
		int width = (int) (optWidth * enlarge);
		int height = (int) (optHeight * enlarge); 
		
		width = Math.min(maxWidth, width);
		height = Math.min(maxHeight, height);
		
		return new Dimension(width, height);
	}

	/**
	 * Performs linear interpolation on passed fontSize value between minimum and maximum size.
	 * @param fontSize font size value that will be used for interpolation
	 * @return 0 for minSize, 1 for maxSize, linearly scaled in between
	 */
	public static double interpolate(double fontSize, double minSize, double maxSize) {
		
		final String[] guard = getGuardState();
		
		if (guard == null && (maxSize < minSize || fontSize < minSize || fontSize > maxSize)) {
			
			throw new IllegalArgumentException("Passed parameters do not meet criteria: minSize <= size <= maxSize");	
		}
		
		if (minSize == maxSize) {
			return 0;
		}
		return (fontSize - minSize) / (maxSize - minSize);
	}
	
	
	/**
	 * Interpolates between the manager's minimum and maximum font sizes.
	 */
	public double interpolate(double fontSize) {
		
		return interpolate(fontSize, fontMgr.getMinFontSize(), fontMgr.getMaxFontSize());
	}

	
	public static void setGuardState(String[] guardState) {
	
		FontTools.guardState = guardState;
	}
	
	
	public static String[] getGuardState() {
	
		return guardState;
	}
	
	
	// Reset to null when the class is loaded
	private static String[] guardState;


	/**
	 * Sets the font as the title font of titled borders, recursing into both halves of compound
	 * borders. It returns true only through extendedUpdated on other border types, and with the
	 * guard set it reports whether the border is compound.
	 */
	@DontObfuscate
	public static class BorderFontUpdater implements BiFunction<Border, Font, Boolean> {
		
		public BorderFontUpdater(boolean extendedCheck) {
			
			this.extendedCheck_ = extendedCheck;
		}

		/**
		 * Sets font as title font of titled borders, also inside compound borders
		 * @param border border to be updated
		 * @param font font to set to the borders
		 * @return result of extendedUpdated if extended check is set, False otherwise
		 */
		@Override
		public Boolean apply(Border border, Font font) {
			
			final String[] guard = FontTools.getGuardState();
			
			if (border == null || font == null) {
				return false;
			}
			
			if (guard != null) {
				return border instanceof CompoundBorder;
			}
			
			if (border instanceof CompoundBorder) {
				
				CompoundBorder cb = (CompoundBorder) border;
				apply(cb.getOutsideBorder(), font);
				apply(cb.getInsideBorder(), font);
				return false;
			}
			else if (border instanceof TitledBorder) {
				
				TitledBorder tb = (TitledBorder) border;
				tb.setTitleFont(font);
				return false;
			}
			// Only border types that are neither compound nor titled reach the extended check.
			return (extendedCheck_ ? extendedUpdated(border, font.getSize()) : false);
		}
		
		
		/**
		 * A subclass constructed with extendedCheck true has to override this method, because the
		 * base version throws on the normal path; with the guard set it returns the flag instead.
		 */
		protected boolean extendedUpdated(Border b, int fontSize) {
			
			final String[] guard = FontTools.getGuardState();
			
			if (guard != null) {
				return extendedCheck_;
			}
			
			if (extendedCheck_) {
				throw new UnsupportedOperationException("Method should have been overwritten if extendedCheck is set");
			}
			return false;
		}

		
		/**
		 * Chooses whether apply consults extendedUpdated for border types that are neither
		 * compound nor titled.
		 */
		boolean extendedCheck_;
	}

}
