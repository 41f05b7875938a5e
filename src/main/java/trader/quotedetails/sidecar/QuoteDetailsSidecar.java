/*
 * A quote details sidecar dialog that cannot be closed, whose font, content and active state come
 * from the QuoteDetailsSidecarFacade it is built with. The constructor wraps the facade in a
 * SidecarPanel, marks the facade active and installs that panel; the facade reaches the dialog
 * again through its SidecarHolder. The default size depends on the user's layout orientation and
 * on whether enhanced quote details are enabled, and that same flag selects a FlowGuard root pane.
 * Resizing after scaling and repacking after close are both deferred through
 * StringUtils.invokeLater.
 */
package trader.quotedetails.sidecar;

import feature.desktop.DockableWindow;
import feature.font.FontType;
import feature.optionchain.ui.FlowGuard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.UIManager;

import jclient.AppContext;

import veldaren.plaf.ColorTransforms;
import veldaren.sidecar.SidecarBehavior;
import veldaren.sidecar.SidecarContentPane;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarRootPane;
import veldaren.sidecar.SpecialSidecarMarker;
import veldaren.table.sparse.LayoutOrientation;

import jutils.StringUtils;

public class QuoteDetailsSidecar extends SidecarDialog implements SpecialSidecarMarker
{
    /**
     * These sizes are used when enhanced quote details are off; the public pair below is used when
     * they are on.
     */
    private static Dimension narrowSize = new Dimension(280, 750);
    private static Dimension wideSize = new Dimension(700, 250);
    
    public static Dimension narrowVerticalSize = new Dimension(305, 750);
    public static Dimension wideHorizontalSize = new Dimension(860, 300);
    
    private QuoteDetailsSidecarFacade facade;
    private SidecarPanel contentPanel;
    
    //--------------------------------------------------------------------------------

    @Override
    public int getSideWidth()
    {
        return 50;
    }
    
    //--------------------------------------------------------------------------------

    @Override
    public Color getModernBackground()
    {
        return UIManager.getColor("BASE.background");
    }
    
    //--------------------------------------------------------------------------------

    @Override
    public Color getTitleColor()
    {
        return UIManager.getColor("BASE.border.background");
    }
    
    //--------------------------------------------------------------------------------

    @Override
    public Color getBorderColor()
    {
        return UIManager.getColor("BASE.sidecarBorder.background");
    }
    
    //--------------------------------------------------------------------------------

    @Override
    public Color getTitleBackground()
    {
        return UIManager.getColor("BASE.border.background");
    }
    
    //--------------------------------------------------------------------------------

	public QuoteDetailsSidecarFacade getFacade() {
		return facade;
	}
    
    //--------------------------------------------------------------------------------

    @Override
    public FontType getFontType()
    {
    	// facade stays null until the constructor body runs after super returns, so any call made
    	// while the superclass is being constructed falls back to FontType.QUOTE_DETAILS, the
    	// value QuoteDetailsSidecarFacade.getFontType also returns.
    	String mode = QuoteDetailsSidecarFacade.getMode();

    	if (mode == null){
	        if (facade == null)
	            return FontType.QUOTE_DETAILS;
	        else
	            return facade.getFontType();
    	}else{
    		return facade.getFontType();    		
    	}
    }
    
    //--------------------------------------------------------------------------------

    @Override
    public boolean shouldRaise(DockableWindow other)
    {
        return false;
    }

    //--------------------------------------------------------------------------------

    @Override
    public boolean isClosable()
    {
        return false;
    }

    //--------------------------------------------------------------------------------

    public LayoutOrientation getLayoutOrientation()
    {
        // Read from the user settings on every call, so a changed orientation affects the next
        // default size request.
        return getApp().getConfiguration().getUserSettings().getLayoutSettings().getQuoteDetailsSettings().getOrientation();
    }
    
    //--------------------------------------------------------------------------------

    public AppContext getApp()
    {
        return AppContext.getInstance();
    }
    
    //--------------------------------------------------------------------------------

    private boolean isEnhanced()
    {
        return AppContext.getInstance().getFeatures().isEnhancedQuoteDetailsEnabled();
    }
    
    //--------------------------------------------------------------------------------

    public QuoteDetailsSidecar(Window parent, QuoteDetailsSidecarFacade facade, SidecarPlacement placement)
    {
        // The superclass gets the facade's font type directly, because the facade field is not yet
        // assigned at this point.
        super(parent, placement, facade.getFontType());
    	String mode = QuoteDetailsSidecarFacade.getMode();
        this.facade = facade;
        contentPanel = new SidecarPanel(facade);
        // Activates the facade's tab group before the panel is installed;
        // QuoteDetailsSidecarListener then follows visibility changes, and onSidecarDispose turns
        // it off again.
        facade.setActive(true);
        getContent().setContent(contentPanel);

        getContent().setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
            
        getRootPane().setBorder(null);
        getRootPane().putClientProperty("relocatedOnMoved", Boolean.TRUE);
        addKeyListener(new SidecarKeyListener(this));
        if (mode != null)
        	 StringUtils.assertState(StringUtils.isValid());
    }
    
    //--------------------------------------------------------------------------------

    @Override
    protected SidecarRootPane createRootPane(SidecarDialog oside)
    {
    	
        // The enhanced root pane is chosen only when mode is null and the enhanced feature is on;
        // otherwise the superclass builds the root pane.
        String mode = QuoteDetailsSidecarFacade.getMode();
       
        if ( mode == null) 
        	if (isEnhanced())
                return new FlowGuard(oside);
        
        return super.createRootPane(oside);
    }
    
    //--------------------------------------------------------------------------------

    @Override
    protected void applyScaledSize()
    {
        // layoutSidecar calls the superclass version; passing this::applyScaledSize instead would
        // schedule this override again and never reach the superclass sizing.
        StringUtils.invokeLater(this::layoutSidecar);
    }
    
    //--------------------------------------------------------------------------------

    @Override
    protected SidecarContentPane createContent(SidecarDialog oside)
    {
        SidecarContentPane content = new SidecarContentPane(oside);

        content.setWrapped(true);
        return content;
    }
    
    //--------------------------------------------------------------------------------

    @Override
    public void onClose()
    {
    	 // Repacks later rather than inside the close callback; repack fits the dialog to its
    	 // content and then updates its position.
    	 StringUtils.invokeLater(this::repack);
    }
    
    //--------------------------------------------------------------------------------

    @Override
    public int getDefaultWidth()
    {
    	String mode = QuoteDetailsSidecarFacade.getMode();
        // With mode null, vertical gives 305 when enhanced and 280 otherwise, and horizontal gives
        // 860 or 700.
        if (mode == null) {
	        if (getLayoutOrientation() == LayoutOrientation.VERTICAL) 
	            return mode == null ?  (isEnhanced() ? narrowVerticalSize.width : narrowSize.width) : (isEnhanced() ? 1 : 0);
	        else 
	            return mode == null ? (isEnhanced() ? wideHorizontalSize.width : wideSize.width) : (isEnhanced() ? 1 : 0);
        }else {
            return isEnhanced() ? 1 : 0;
        }
    }
    
    //--------------------------------------------------------------------------------

    @Override
    public int getDefaultHeight()
    {
    	String mode = QuoteDetailsSidecarFacade.getMode();
    	 if (mode == null) {
    		 // With mode null, vertical gives 750 either way, and horizontal gives 300 when
    		 // enhanced and 250 otherwise.
    		 if (getLayoutOrientation() == LayoutOrientation.VERTICAL)
    			 return mode == null ? (isEnhanced() ? narrowVerticalSize.height : narrowSize.height) : (isEnhanced() ? 1 : 0);
    		 else
    			 return mode == null ? (isEnhanced() ? wideHorizontalSize.height : wideSize.height) : (isEnhanced() ? 1 : 0);
    	 }else{
    		 return isEnhanced() ? 1 : 0; 
    	 }
    }

    //--------------------------------------------------------------------------------

    @Override
    protected SidecarBehavior createHelper()
    {
        // SwitchContentAction later reaches this dialog through that Converter's sidecar field.
        return new Converter( this, this);
    }
    
    //--------------------------------------------------------------------------------

    private void repack()
    {
        // Packing first lets updatePosition work from the new size.
        pack();
        updatePosition();
    }
    
    //--------------------------------------------------------------------------------

    private void layoutSidecar()
    {
        super.applyScaledSize();
    }
    

    //--------------------------------------------------------------------------------

    static QuoteDetailsSidecarFacade facadeOf(QuoteDetailsSidecar sidecar)
    {
    	
        // Package accessor, so SwitchContentAction can reach the facade of the sidecar it acts on.
        return sidecar.facade;
    }
}
