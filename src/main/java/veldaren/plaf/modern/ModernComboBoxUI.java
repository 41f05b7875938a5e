/*
 * Paints a combo box as a rounded button shape filled from a per-instance color bag built from
 * theme UI keys, which a caller's map can override. A mouse handler on both the combo and its
 * arrow button records whether a press happened while the popup was closed. update,
 * paintCurrentValue and paintFocusBorder combine that flag with popup visibility to pick the
 * clicked or normal background. Many branches depend on whether ModernIconSupport.getGuard()
 * returns null, so each path is traced separately below. Static package-level accessors expose the
 * combo, popup, arrow button, colors and click flag to the popup, arrow icon and button painter
 * classes.
 */
package veldaren.plaf.modern;

import com.ib.jolt.gui.components.PopupHelper;
import com.ib.jolt.gui.fonts.FontTools;
import com.ib.jolt.util.UIColorBag;
import com.ib.jolt.util.res.color.Theme;
import com.ib.jolt.util.res.color.ThemeReferenceHolder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;

import veldaren.plaf.JtsComboBoxUI;
import veldaren.plaf.ValueProvidingModel;
import veldaren.plaf.ValueAwareRenderer;
import veldaren.plaf.ValueItem;

import jutils.StringUtils;

import twslaunch.veldaren.plaf.ButtonPaintUtil;

/**
 * Provides a custom combo box implementation with themed colors
 */
public class ModernComboBoxUI extends JtsComboBoxUI {

	/**
	 * Built once at class load from the theme current at that moment; later theme changes do not
	 * rebuild it.
	 */
	public static final UIColorBag DEFAULT_COLORS = createColorBag( ThemeReferenceHolder.getTheme() ).close();
	/** The shared bag of the current theme. */
	public static final UIColorBag colorBag = DEFAULT_COLORS;
	public static final double DEFAULT_SCALE = 3;
    private final ComboBoxMouseHandler m_mouseHandler = new ComboBoxMouseHandler();
    /**
     * Set by ComboBoxMouseHandler on press and through setMouseClickedFor; it selects the clicked
     * background.
     */
    private boolean m_mouseClicked = false;

    private final UIColorBag m_colors;
    
	/**
	 * Returns false because update fills its own rounded shape before painting the content.
	 */
	@Override
	protected boolean isPaintingBackground( JComponent c ) {
		return false;
	}

    public ModernComboBoxUI(){
    	// A null map means no overrides; see the constructor below for how each guard path treats
    	// it.
    	this( null );
    }
    
	/**
	 * With a non-null guard, a null or empty map shares the DEFAULT_COLORS instance, and any other
	 * map yields a new bag from the defaults with the map's entries put over them. With a null
	 * guard, a new bag is always built through putAll, even for a null map.
	 */
	public ModernComboBoxUI( Map<UIColorBag.ColorKey, Color> colorMap ){
		StringUtils[] guard = ModernIconSupport.getGuard();
		if( guard != null ){
			if( colorMap == null || colorMap.isEmpty() ){
				m_colors = DEFAULT_COLORS;				
			} else {
				m_colors = UIColorBag.of( DEFAULT_COLORS ).putAll( colorMap );
			}

		} else {
			m_colors = UIColorBag.of( DEFAULT_COLORS ).putAll( colorMap );
		}	
	}
	
    @Override
    public void installUI( JComponent c ) {
    	// Super runs first so comboBox, listBox and popup exist before the listener and client
    	// properties are added.
    	super.installUI( c );

    	c.addMouseListener( m_mouseHandler );
    	
		Color separatorColor = m_colors.getListSeparator();
    	comboBox.putClientProperty( "FontAwareComboBox.SimpleSeparator", separatorColor );
    	StringUtils[] guard = ModernIconSupport.getGuard();
    	listBox.putClientProperty( "FontAwareComboBox.SimpleSeparator", separatorColor );
    	// With a non-null guard, the minimum default is written only if no minimum is set, and
    	// rowCount is then reloaded with the maximum so the maximum default is written only if no
    	// maximum is set. With a null guard, rowCount still holds the minimum, so the maximum
    	// default is written only when no minimum is set.
    	Integer rowCount = PopupHelper.getMinRowCount( comboBox );
    	if( guard != null ){
    		if( rowCount == null ){
    			comboBox.putClientProperty( "ComboboxMinPopupRowCount", PopupHelper.DEFAULT_MINIMUM_COMBO_ROW_COUNT );
    		}
    		rowCount = PopupHelper.getMaxRowCount( comboBox );
    	}
    	if( rowCount == null ){
    		comboBox.putClientProperty( "ComboboxMaxPopupRowCount", PopupHelper.DEFAULT_MAXIMUM_COMBO_ROW_COUNT );
    	}
    }
    
	/**
	 * Left empty so the standard defaults are not installed; colors come from m_colors instead.
	 */
	@Override
	protected void installDefaults() { 
		// don't uses the default values
	}
    
    @Override
    public void uninstallUI( JComponent c ) {
    	// Does nothing at all when the guard is null; super runs only once a popup exists.
    	if( ModernIconSupport.getGuard() != null ){
    		if( popup != null ) {
    			super.uninstallUI( c );
    		}
    		c.removeMouseListener( m_mouseHandler );		
    	}
    }

    @Override
    public void update( Graphics g, JComponent c) {
    	StringUtils[] guard = ModernIconSupport.getGuard();
    	Graphics2D graphics2D = ( Graphics2D ) g;
    	// With a non-null guard, the clicked look needs all three conditions: enabled, pressed
    	// while the popup was closed, and popup now visible. For example, if the popup was closed
    	// by another click, popup.isVisible() is false and the normal background returns. With a
    	// null guard, being enabled alone counts as clicked.
    	boolean isClicked = c.isEnabled();
    	if( guard != null ){
    		isClicked = isClicked && m_mouseClicked && popup.isVisible();
    	}
    	if( guard != null ){
    		if( isClicked ) {
    			paintFocusBorder( g, c );
    			( ( Graphics2D ) g ).setStroke( new BasicStroke( 2f ) );
    		}
    	} else {
    		( ( Graphics2D ) g ).setStroke( new BasicStroke( 2f ) );
    	}

    	// The shape fill follows the 2-pixel stroke setup, and super paint runs last so the
    	// current value and arrow draw over the fill.
    	graphics2D.setColor( getBackgroundColorFor( c.isEnabled(), isClicked ) );
    	ButtonPaintUtil.paintButtonShape( graphics2D, 0, 0, c.getWidth(), c.getHeight() );

    	graphics2D.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB );			
    	paint( graphics2D, c );
    }

    @Override
    public void paintCurrentValue( Graphics g, Rectangle bounds, boolean isHasFocus ) {
    	StringUtils[] guard = ModernIconSupport.getGuard();
    	ListCellRenderer renderer = comboBox.getRenderer();

    	Object value = comboBox.getSelectedItem();
    	boolean isValueModel = value instanceof ValueItem ;
    	ValueAwareRenderer valueAwareRenderer = null;
    	// With a non-null guard, a ValueItem is unwrapped first, but a ValueProvidingModel's
    	// selected value replaces it. Only a renderer that really is a ValueAwareRenderer gets the
    	// styling calls. With a null guard, the value is not unwrapped and the renderer is cast
    	// whenever the item is a ValueItem.
    	if( guard != null ){
    		if( isValueModel ){
    			value = ( ( ValueItem ) value ).getValue();
    		}
    		if( comboBox.getModel() instanceof ValueProvidingModel ){
    			value = ( ( ValueProvidingModel ) comboBox.getModel()).getSelectedValue();
    		}
    		if( renderer instanceof ValueAwareRenderer ){
    			valueAwareRenderer = ( ValueAwareRenderer ) renderer;
    		}
    	} else if( isValueModel ){
    		valueAwareRenderer = ( ValueAwareRenderer ) renderer;
    	}
    	// Index -1 asks for the combo's display area rather than a list row; isSelected is false
    	// so list selection colors are not applied.
    	Component comp = renderer.getListCellRendererComponent( listBox, value , -1, isHasFocus, false );
    	applyFont( comp, valueAwareRenderer, comboBox.getFont() );
    	// Popup visibility alone stands in for the clicked flag here.
    	applyBackground( comp, valueAwareRenderer, getBackgroundColorFor( comboBox.isEnabled(), popup.isVisible() ) );
    	applyForeground( comp, valueAwareRenderer, m_colors.getForeground( comboBox.isEnabled() ) );
    	boolean isJPanel = comp instanceof JPanel ;
    	// Only JPanel renderers are validated before painting, so their child components get laid
    	// out.
    	currentValuePane.paintComponent( g, comp, comboBox, bounds.x, bounds.y, bounds.width, bounds.height, isJPanel );
    	if( guard == null ){
    		StringUtils.check( StringUtils.getState() );
    	}
    }
    
    /** The value area's font goes to a value-aware renderer, else to the component itself. */
    private static void applyFont( Component comp, ValueAwareRenderer renderer, java.awt.Font font ) {
    	if( renderer != null ) {
    		renderer.setValueFont( font );
    	} else {
    		comp.setFont( font );
    	}
    }

    /**
     * Routed the same way as the font, via the renderer when present, else onto the component.
     */
    private static void applyBackground( Component comp, ValueAwareRenderer renderer, Color color ) {
    	if( renderer != null ) {
    		renderer.setValueBackground( color );
    	} else {
    		comp.setBackground( color );
    	}
    }

    private static void applyForeground( Component comp, ValueAwareRenderer renderer, Color color ) {
    	if( renderer != null ) {
    		renderer.setValueForeground( color );
    	} else {
    		comp.setForeground( color );
    	}
    }

    @Override
    protected ComboPopup createPopup() {
        // Passes this UI so the popup can reach the combo's colors and state through the package
        // accessors.
        return new  ModernComboPopup( this, comboBox );
    }

    /** An editor without its own border, in the combo's font, so it sits in the rounded frame. */
    private ComboBoxEditor buildEditor() {
        javax.swing.plaf.basic.BasicComboBoxEditor editor = new javax.swing.plaf.basic.BasicComboBoxEditor.UIResource();
        java.awt.Component field = editor.getEditorComponent();
        // Border and transparency apply only to a Swing field; the font is copied only once
        // comboBox is set, otherwise the editor keeps its own font.
        if( field instanceof JComponent ) {
            ( (JComponent) field ).setBorder( javax.swing.BorderFactory.createEmptyBorder( 0, 4, 0, 0 ) );
            ( (JComponent) field ).setOpaque( false );
        }
        if( comboBox != null ) {
            field.setFont( comboBox.getFont() );
        }
        return editor;
    }

    @Override
    protected ComboBoxEditor createEditor() {
        return buildEditor();
    }

    @Override
    protected JButton createArrowButton() {
    	// The cast relies on the superclass building a MetalComboBoxButton and throws
    	// ClassCastException otherwise.
    	MetalComboBoxButton comboBoxButton = ( MetalComboBoxButton ) super.createArrowButton();
        comboBoxButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        comboBoxButton.setComboIcon( new ModernComboBoxArrowIcon( this ) );
        comboBoxButton.addMouseListener( m_mouseHandler );
        // Deferred because the arrowButton field that updateArrowBorder reads is assigned by the
        // caller only after this method returns.
        SwingUtilities.invokeLater( this::refreshArrowBorder );
        return comboBoxButton;
    }

    @Override
    protected ButtonUI createArrowButtonUI() {
        return new ModernComboBoxButtonPainter( this );
    }

    private void paintFocusBorder( Graphics g, JComponent comp ) {
        // Uses the raw click flag without checking the popup; update calls this only when its
        // combined clicked state is true.
        g.setColor( getBackgroundColorFor( comp.isEnabled(), m_mouseClicked ) );
        ( ( Graphics2D ) g ).setStroke( new BasicStroke( 2f ) );
        ButtonPaintUtil.paintButtonShape( g, 0, 0, comp.getWidth(), comp.getHeight() );
    }

    /**
     * Gets the background color depending on whether the combo is enabled and clicked
     * @param isEnabled whether the combo is enabled
     * @param isMouseClicked whether the combo is clicked
     * @return the background color for this component
     */
    private Color getBackgroundColorFor( boolean isEnabled, boolean isMouseClicked ) {
    	StringUtils[] guard = ModernIconSupport.getGuard();
    	boolean isClicked = isEnabled;
    	// With a non-null guard, disabled always gives the disabled background and the click flag
    	// decides the rest. With a null guard, isMouseClicked is ignored: enabled gives the
    	// clicked background and disabled gives the normal one.
    	if( guard != null ){
    		if( !isEnabled ){
    			return m_colors.getDisabledBg();
    		}
    		isClicked = isMouseClicked;
    	}
    	return isClicked ? m_colors.getClickedBg() : m_colors.getBackground();
    }

    private void updateArrowBorder() {
        // Horizontal padding on both sides equals FontTools.getNWidth of the combo font, so it
        // scales with the font.
        int scaledWidth = FontTools.getNWidth( comboBox.getFont() );
        arrowButton.setBorder( BorderFactory.createEmptyBorder( 0, scaledWidth, 0, scaledWidth ) );
    }

    public static UIColorBag createColorBag( Theme theme ){
        UIColorBag colorBag = UIColorBag.of( theme );
        colorBag.putWithUiKEy( UIColorBag.ColorKey.FOREGROUND, "ModernComboBoxDefault.foreground" );
        colorBag.putWithUiKEy( UIColorBag.ColorKey.BACKGROUND, "ModernComboBoxDefault.background" );
        colorBag.putWithUiKEy( UIColorBag.ColorKey.DISABLED_FG, "ModernComboBox.inactiveForeground" );
        colorBag.putWithUiKEy( UIColorBag.ColorKey.DISABLED_BG, "ModernComboBox.inactiveBackground" );
        colorBag.putWithUiKEy( UIColorBag.ColorKey.DEFAULT_ARROW, "ModernComboBoxDefaultArrow" );
        colorBag.putWithUiKEy( UIColorBag.ColorKey.DISABLED_ARROW, "ModernComboBoxDisabledArrow" );
        // PRESSED_BG and CLICKED_BG read the same UI key, so they resolve to one color.
        colorBag.putWithUiKEy( UIColorBag.ColorKey.PRESSED_BG, "ModernComboBoxClicked.background" );
        colorBag.putWithUiKEy( UIColorBag.ColorKey.CLICKED_BG, "ModernComboBoxClicked.background" );
        colorBag.putWithUiKEy( UIColorBag.ColorKey.LIST_SEPARATOR, "ModernComboBoxListSeparator" );
        colorBag.putWithUiKEy( UIColorBag.ColorKey.LIST_SELECTED_BG, "ModernComboBoxSelected.background" );
        colorBag.putWithUiKEy( UIColorBag.ColorKey.POPUP_BORDER, "ModernComboBox.borderColor" );
        colorBag.putWithUiKEy( UIColorBag.ColorKey.POPUP_OUTLINE, "ModernComboBoxPopupOutLineColor" );
        colorBag.putWithUiKEy( UIColorBag.ColorKey.USER_BG, "ModernComboBoxPopupCountColor" );
        return colorBag;
    }

	private void refreshArrowBorder() {
		updateArrowBorder();
	}
    
    // ---- package access for the arrow icon, button painter and mouse handler

    static javax.swing.JComboBox getComboBoxForRenderer( ModernComboBoxUI ui ) {
        return ui.comboBox;
    }

    static javax.swing.JComboBox getComboBoxForLayout( ModernComboBoxUI ui ) {
        return ui.comboBox;
    }

    static javax.swing.JComboBox getComboBoxForBorder( ModernComboBoxUI ui ) {
        return ui.comboBox;
    }

    static javax.swing.JComboBox getComboBoxForPopup( ModernComboBoxUI ui ) {
        return ui.comboBox;
    }

    static javax.swing.JComboBox getComboBoxForEditor( ModernComboBoxUI ui ) {
        return ui.comboBox;
    }

    static UIColorBag getColorBag( ModernComboBoxUI ui ) {
        return ui.m_colors;
    }

    static ComboPopup getPopup( ModernComboBoxUI ui ) {
        return ui.popup;
    }

    static JButton getArrowButton( ModernComboBoxUI ui ) {
        return ui.arrowButton;
    }

    static boolean isMouseClicked( ModernComboBoxUI ui ) {
        return ui.m_mouseClicked;
    }

    /**
     * Lets the popup and the other helper classes reset the click state that the backgrounds
     * depend on.
     */
    static void setMouseClickedFor( ModernComboBoxUI ui, boolean clicked ) {
        ui.m_mouseClicked = clicked;
    }

    static Color getBackgroundColorFor( ModernComboBoxUI ui, boolean isEnabled, boolean isMouseClicked ) {
        return ui.getBackgroundColorFor( isEnabled, isMouseClicked );
    }

    private final class ComboBoxMouseHandler extends MouseAdapter {

        @Override
        public void mousePressed( MouseEvent e ) {
        	// Presses on a disabled combo leave the flag and painting untouched.
        	if( !comboBox.isEnabled() ){
        		return;
        	}
            // A press while the popup is hidden, which is the one that opens it, sets true; a
            // press while it is open sets false. The arrow repaints right away to show the new
            // background.
            m_mouseClicked = !popup.isVisible();
            arrowButton.repaint();
        }

        @Override
        public void mouseReleased( MouseEvent e ) {
            // Both parts repaint on release so they match the popup state after the click.
            comboBox.repaint();
            arrowButton.repaint();
        }
    }
}
