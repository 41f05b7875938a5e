package scanner.sidecar.vehicle;

import feature.font.FontType;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import scanner.AdvancedFilter;
import scanner.filter.AbstractFilter;
import scanner.filter.FilterContext;
import scanner.filter.ui.FilterComponent;
import scanner.filter.ui.FilterView;

import trader.common.ValidationException;

import twslaunch.trader.common.Disposable;

/**
 * Base class for filter panel UI components. This class provides common functionality shared by filter panels 
 * which are built on a PanelContext. 
 */
public abstract class AbstractFilterPanel
    extends JPanel
    implements Disposable, FilterView
{
    /**
     * Name constant for filter panels.
     */
    public static final String NAME = "TemplateFilteringPanel";
    private final PanelContext model;
    
    @Override
    public AbstractFilter getFilter()
    {
        return model.getFilter();
    }
    
    public AdvancedFilter getAdvancedFilter()
    {
        // Returns the filter context's current filter, not a copy.
        return getFilterState().getFilter();
    }
    
    public FilterContext getFilterState()
    {
        return model.getFilterContext();
    }
    
    public FontType getFontType()
    {
        return model.getFontType();
    }
    
    public JComponent getExtraComponent()
    {
        // Default is no extra component; subclasses may supply one.
        return null;
    }
    
    protected PanelContext getModel()
    {
        return model;
    }
    
    /**
     * Override this method in order to attach additional event listeners to a component when it is added
     */
    public void onComponentAdded( Component component )
    {
    }
    
    
    public AbstractFilterPanel( PanelContext filterModel )
    {
        this.model = filterModel;
        
        // Children are laid out left to right.
        setLayout( new BoxLayout(this, BoxLayout.X_AXIS) );
    }
    
    protected void applyFilter( FilterComponent component, AdvancedFilter filter )
    {
        try
        {
            // A ValidationException is swallowed: the caller gets no signal, and the filter keeps
            // whatever applyTo left in it.
            component.applyTo(filter);
        }
        catch( ValidationException e )
        {
            // ignore
        }
    }
    
    /** Shows the values the filter holds for this panel's fields. */
    public void loadFilter( AdvancedFilter filter )
    {
        refreshFromFilter( filter );
    }

    public void addFocusListeners( Component... components )
    {
        // Each call adds a new listener per component, so repeated calls add duplicates.
        for( Component component : components )
            component.addFocusListener( new FocusGainedListener(this) );
    }
    
    public void addMouseListeners( Component... components )
    {
        for( Component component : components )
            component.addMouseListener( new PanelMouseListener(this) );
    }
    
    protected String formatValue( double value )
    {
        // Formats with the model's formatter and context, for this panel's filter.
        return getModel().getFormatter()
                .format(
                        getModel().getFormatContext(), 
                        getFilter(), 
                        value );
    }
    
    /**
     * Has the scanner's panel watcher follow a sub-panel, so components added to it later are
     * reported like those added to this panel.
     */
    protected void registerPanel( JPanel panel )
    {
        DefinitionSource source = model.getSource();
        if( source != null && panel != null )
            source.attach( panel );
    }

    @Override
    public void destroy(){}

}
