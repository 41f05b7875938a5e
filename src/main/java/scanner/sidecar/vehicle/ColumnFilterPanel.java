/*
 * Edits the filter for one scanner column and, when the column's filter has a histogram parameter,
 * shows a histogram of that column under the fields. The constructor builds the inner field panel
 * through FilterUiFactory from a PanelContext, adds the optional HistogramPanel, subscribes
 * listeners to the context's event source, the template (when editable) and the client settings,
 * then requests the first histogram. destroy removes those listeners again. Histogram requests
 * send the template filter copied with this column's current field values, and
 * refreshHistogramRange marks the bounds parsed from the fields on the histogram. The static
 * helpers at the end give same-package code access to private state.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import feature.font.FontScaling;

import jclient.ClientContext;

import cybezo.Histogram;

import veldaren.zippy.ZippyPanel;

import jutils.ColorPalette;
import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.Column;
import scanner.Instrument;
import scanner.Location;
import scanner.LocationTree;
import scanner.ScanParameterResponse;
import scanner.filter.AbstractFilter;
import scanner.filter.FilterContext;
import scanner.filter.RangeFilter;
import scanner.filter.SimpleFilter;
import scanner.histogram.HistogramSource;
import scanner.sidecar.ScanParameterService;

import trader.common.ComponentUtils;
import trader.common.document.JtsTextField;

import twslaunch.trader.common.Disposable;

/**
 * A filter panel for an individual column.
 * Shows the filter fields and, when available, a histogram.
 * 
 * A SimpleFilter is a filter with a single value.
 * A RangeFilter is a filter with an upper and lower bound.
 */
public class ColumnFilterPanel
    extends BaseColumnFilterPanel
    implements Disposable 
{

    /**
     * Preferred height returned as is; unlike the width, it is not scaled by font.
     */
    private static final int PREFERRED_HEIGHT_PADDING = 70;
    /**
     * Base preferred width before font scaling in getPreferredWidth.
     */
    private static final int PREFERRED_WIDTH_PADDING = 250;
    /**
     * Inner field panel built by FilterUiFactory; setFilter pushes filter values into it and
     * destroy disposes it.
     */
    private AbstractFilterPanel filterPanel;
    
    /**
     * Bound values written only through setLowerBoundValue and setUpperBoundValue, and read by
     * updateWatermarks to fill empty fields' watermarks.
     */
    private double lowerBound;
    private double upperBound;
    
    private final AbstractFilter filter;
    private final Column column;
    private final FilterContext filterContext;
    private final ScannerContext context;
    private final HistogramPanel histogramPanel;
    
    private final PanelFocusListener templateListener = new PanelChildFilter(this);
    private final PanelFocusListener fieldListener = new SecondaryChildFilter(this);
    private final PropertyChangeListener settingsListener = new VolatilityUnitsListener2(this);
    
    private final ValueDisplay filterUi = new PanelValueFormatter(this);
    private final ItemSelectionListener filterModelListener = 
        new TemplateChangeHandler(this);

    @Override
    public AbstractFilter getFilter()
    {
        return filter;
    }
    
    @Override
    public Column getColumn()
    {
        return column;
    }
    
    @Override
    public AbstractFilter getMatchingFilter()
    {
        // Looks up the service's filter for this column's code; the result can differ from the
        // filter passed to the constructor.
        return getClientApp().getScannerModule().getParameterService()
                    .findFilter(column.getCode());
    }
    
    @Override
    protected AdvancedFilter createAdvancedFilter()
    {
        // Returns a copy of the template's filter, so changes to the result are not made on the
        // template's own instance.
        return context.getTemplate().getFilter().copy();
    }

    @Override
    protected HistogramPanel getHistogramPanel()
    {
        return histogramPanel;
    }

    @Override
    protected double getLowerBound()
    {
        return lowerBound;
    }

    @Override
    protected double getUpperBound()
    {
        return upperBound;
    }

    @Override
    protected FilterContext getFilterModel()
    {
        return filterContext;
    }

    @Override
    protected ScannerContext getContext()
    {
        return context;
    }

    @Override
    protected HistogramSource getHistogramModel()
    {
        return null;
    }

    private static ClientContext getClientApp()
    {
        return ClientContext.instance();
    }
    
    public ColumnFilterPanel(Column column, ScannerContext template, AbstractFilter filter)
    {
        // The fields are assigned before any UI is built because wrapFilterPanel calls
        // hasRangeFilter and getPreferredWidth, which read filter and context.
        this.column = column;
        this.context = template;
        this.filter = filter;
        // Created before the PanelContext because the inner panel receives it through
        // withFilterContext.
        this.filterContext = new TemplateFilterContext( this );
        
        // Create UI
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The template doubles as the value formatter, so the ScannerContext passed in must also
        // implement ValueFormatterSource or this cast fails.
        filterPanel = FilterUiFactory
                        .create( new PanelContext().withContext(template)
                                        .withFormatterSource( (ValueFormatterSource) template)
                                        .withColumn(column)
                                        .withFilter(filter)
                                        .withFilterContext(filterContext)
                                        .withFontType(template.getFontType()));
        add(wrapFilterPanel(filterPanel));
        
        // Only columns whose filter has a histogram parameter get a histogram; otherwise
        // histogramPanel stays null, which isExpanded and setExpanded check.
        if( hasRangeFilter() )
        {
            // Create the histogram
            histogramPanel = new HistogramPanel( this );
            
            // put some spacing between the histogram and bottom of the allotted space for this column
            JPanel histogramWrapperPanel = ComponentUtils.wrap( histogramPanel );
            histogramWrapperPanel.setOpaque(false);
            histogramWrapperPanel.setBorder( BorderFactory.createEmptyBorder(0, 0, 5, 0) );
            add( histogramWrapperPanel );
        }
        else
            histogramPanel = null;

        setBackground(ColorPalette.PANEL_BACKGROUND);
        
        context.getEventSource().addListener(templateListener);
        context.getEventSource().addListener(fieldListener);

        // The template listener is added only for editable templates.
        if( context.getTemplate().isEditable() )
            context.getTemplate().addListener(filterModelListener);
        getClientApp().getSettings().addPropertyChangeListener(settingsListener);
        
        setBorder(new EmptyBorder(0, 0, 0 , 2)); 
        setUI( new FilterEditPanel.FilterEditPanelUI( null ) );
        
        // Called last so the histogram request sees the fully built fields; it returns early when
        // there is no histogram or the range is invalid.
        loadHistogram();
    }
    
    public boolean hasRangeFilter()
    {
        return filter.getHistogramParameter() != null;
    }
    
    protected boolean isRangeValid()
    {
        // Filters that are not RangeFilters always count as valid.
        boolean isValid = ! ( filter instanceof RangeFilter );
        if( isValid )
            return true;

        RangeFilter range = (RangeFilter) filter;
        // Infinite defaults are passed to the parser, so an empty lower field behaves as minus
        // infinity and an empty upper one as plus infinity. With lower 10 and upper 5 the result
        // is false and loadHistogram sends no request.
        Double lower = FieldValueParser.parse(context, range.getField(), Double.NEGATIVE_INFINITY);
        Double upper = FieldValueParser.parse(context, range.getUpperField(), Double.POSITIVE_INFINITY);
        return upper >= lower;
    }
    
    public void setFilter(AdvancedFilter result)
    {
        // No-op when the inner panel is absent.
        if( filterPanel == null) 
            return;
        
        filterPanel.loadFilter(result);
    }
    
    public boolean setExpanded(boolean expanded)
    {
        // Returns false without changes when the column has no histogram or is already in the
        // requested state; true means the state changed.
        if( ! hasRangeFilter() 
                || isExpanded() == expanded )
            return false;
        
        ZippyPanel zippyPanel = (ZippyPanel) SwingUtilities.getAncestorOfClass(ZippyPanel.class, this);
        // Pins the enclosing ZippyPanel to its current preferred size before the histogram is
        // shown or hidden.
        if( zippyPanel != null )
            zippyPanel.setPreferredSize( zippyPanel.getPreferredSize() );
        
        if( histogramPanel != null )
            histogramPanel.setExpanded(expanded);
        
        if( expanded )
        { 
            // Only expanding reloads data; the layout task is queued with invokeLater so it runs
            // after the current event.
            loadHistogram();
            StringUtils.invokeLater(new PanelLayoutTask( this ));
        }
        
        return true;
    }
    
    public boolean isExpanded()
    {
        // Expanded means a histogram exists and is visible, so columns without a histogram are
        // never expanded.
        boolean result = histogramPanel != null 
                            && histogramPanel.isVisible(); 
        return result;
    }
    
    public void refreshHistogramRange()
    {
        if( ! hasRangeFilter() )
            return;

        // These locals shadow the lowerBound and upperBound fields; the fields are not changed
        // here.
        Double lowerBound = null;
        Double upperBound = null;
        if( filter instanceof SimpleFilter )
        {
            // A single-value field marks one end of the range: if it is a lower bound of 20 the
            // range is 20 to plus infinity, if an upper bound of 20 it is minus infinity to 20.
            if( isLowerBoundSet() )
            {
                lowerBound = FieldValueParser.parse(context, 
                                ((SimpleFilter) filter).getField(), 
                                Double.NEGATIVE_INFINITY);
                upperBound = Double.POSITIVE_INFINITY;
            }
            else if( isUpperBoundSet() )
            {
                lowerBound = Double.NEGATIVE_INFINITY;
                upperBound = FieldValueParser.parse(context, 
                                ((SimpleFilter) filter).getField(), 
                                Double.POSITIVE_INFINITY);
            }
        }
        else if( filter instanceof RangeFilter )
        {
            lowerBound = FieldValueParser.parse(context, 
                                ((RangeFilter) filter).getField(), 
                                Double.NEGATIVE_INFINITY);
            upperBound = FieldValueParser.parse(context, 
                                ((RangeFilter) filter).getUpperField(), 
                                Double.POSITIVE_INFINITY);
        }
        
        // A SimpleFilter set as neither lower nor upper bound leaves both null, so nothing is
        // drawn.
        if( lowerBound == null 
            || upperBound == null )
            return;

        // Set the range on the histogram
        Histogram histogramModel = histogramPanel.getHistogram();
        histogramModel.getModel().setRange(
                lowerBound, 
                upperBound);
        histogramModel.getView().repaint();
    }
    
    private void loadHistogram()
    {
        if( ! hasRangeFilter()
            || ! isRangeValid() )
            return;
        
        ScanParameterService modelService = ClientContext.instance().getScannerModule().getParameterService();

        Instrument instrument = modelService.findInstrument( context.getTemplate().getInstrumentCode() );
        // Returns silently when the template's instrument is unknown or the scan parameter
        // response is unavailable, so no request is sent.
        if( instrument == null )
            return;

        ScanParameterResponse response = modelService.getParameterCache().getResponse();
        if( ScanParameterResponse.isUnavailable( response ) )
             return;
 
        LocationTree treeNode = response.getLocationTreeFactory()
                                    .create(instrument, instrument.getLocationType());
        // Clears every selection first so the tree holds only the template's own locations before
        // its selection code is read.
        treeNode.setAllSelected(false);
        treeNode.select( (List) context.getTemplate().getLocations(), (Location) null);
        String locationCode = treeNode.getSelectionCode((String) null);
        
        // Combines the template filter with this column's current field values, which may still be
        // unapplied.
        AdvancedFilter histogramfilter = copyWithValues(context.getTemplate().getFilter() );
        String uniqueColumnId = instrument.getScanCode( treeNode );
        HistogramResponseListener callback = 
            new HistogramResponseListener( this );
        // The callback object receives the response for this panel.
        ClientContext.instance().getServices().getHistogramService().requestHistogram(
                                uniqueColumnId,
                                locationCode,
                                filter.getHistogramParameter(),
                                histogramfilter.toQuery(),
                                "HISTOGRAM:",
                                30,
                                false,
                                callback);
    }

    /**
     * Shows the lower and upper bound values as watermarks in the filter
     * fields that have no watermark yet.
     */
    private void updateWatermarks()
    {
        if( filter instanceof RangeFilter )
        {
            JtsTextField filterFieldA = (JtsTextField) ((RangeFilter) filter).getField().getComponent();
            JtsTextField filterFieldB = (JtsTextField) ((RangeFilter) filter).getUpperField().getComponent();

            // Existing watermarks are kept; only empty ones are filled. The second argument is 4
            // when the field has no watermark suffix and 2 otherwise.
            if( filterFieldA.watermark() == null )
            {
                filterFieldA.watermark(
                        getFilterValue( lowerBound), 
                        StringUtils.isEmpty( filterFieldA.watermarkSuffix() ) ? 4 : 2 );
            }
            if( filterFieldB.watermark() == null )
            {
                filterFieldB.watermark(
                        getFilterValue( upperBound), 
                        StringUtils.isEmpty( filterFieldB.watermarkSuffix() ) ? 4 : 2 );
            }
        }
        else if( filter instanceof SimpleFilter )
        {
            SimpleFilter simpleFilter = (SimpleFilter) filter;
            JtsTextField filterField = (JtsTextField) simpleFilter.getField().getComponent();

            if( filterField.watermark() == null )
            {
                // A single-value field shows the lower bound's text when set as a lower bound,
                // otherwise the upper bound's.
                String filterValue = isLowerBoundSet() ? 
                                        getFilterValue(lowerBound) : getFilterValue(upperBound);
                filterField.watermark(
                        filterValue, 
                        StringUtils.isEmpty( filterField.watermarkSuffix() ) ? 4 : 2 );
            }
        }
    }
    
    /**
     * Clears the values of this column's filter fields and applies the result.
     */
    private void clearFilter()
    {
        // Update the filter and the template field
        AdvancedFilter filterModel = context.getTemplate().getFilter().copy();
        
        // Both the visible text and the matching parameters on a copy of the template filter are
        // blanked, so the fields and filter agree.
        if( filter instanceof RangeFilter )
        {
            JtsTextField filterFieldA = (JtsTextField) ((RangeFilter) filter).getField().getComponent();
            JtsTextField filterFieldB = (JtsTextField) ((RangeFilter) filter).getUpperField().getComponent();
            
            filterFieldA.setText( "" );
            filterFieldB.setText( "" );
            updateFilterModel(filterModel, ((RangeFilter) filter).getField(), null);
            updateFilterModel(filterModel, ((RangeFilter) filter).getUpperField(), null);
        }
        else if( filter instanceof SimpleFilter )
        {
            ((JtsTextField) ((SimpleFilter)filter).getField().getComponent()).setText( "" );
            updateFilterModel(filterModel, ((SimpleFilter) filter).getField(), null);
        }
        // The copy replaces the filter in this panel's filter context.
        filterContext.setFilter(filterModel, false);
    }
    
    public AdvancedFilter copyWithValues(AdvancedFilter source)
    {
        // The source is copied, so the caller's filter is left untouched; only this column's
        // parameters are replaced.
        AdvancedFilter result = source.copy();
        if(  filter instanceof RangeFilter )
        {
            result.setParameter( ((RangeFilter) filter).getField().toParameter() );
            result.setParameter( ((RangeFilter) filter).getUpperField().toParameter() );
        }
        else if( filter instanceof SimpleFilter )
        {
            result.setParameter(((SimpleFilter) filter).getField().toParameter() );
        }
        return result;
    }
    
    /**
     * Wraps the filter panel in a right-aligned, transparent panel of the preferred width.
     */
    private Component wrapFilterPanel( AbstractFilterPanel tuiPanelComponent )
    {
        JPanel filterPanel = new JPanel();
        filterPanel.setLayout( new FlowLayout(FlowLayout.RIGHT, 0, 0) );
        filterPanel.add(tuiPanelComponent);
        
        filterPanel.setOpaque(false);
        // Columns with a histogram get no bottom gap here because the histogram wrapper adds its
        // own 5-pixel bottom border.
        int bottomBorder = hasRangeFilter() ? 0 : 5;
        filterPanel.setBorder( BorderFactory.createEmptyBorder(5, 5, bottomBorder, 5) );
        // Width is fixed to the scaled preferred width while the height follows the flow layout.
        filterPanel.setPreferredSize( new Dimension( getPreferredWidth(), filterPanel.getPreferredSize().height ));

        return filterPanel;
    }
    
    @Override
    public void destroy()
    {
        // Undoes the subscriptions made in the constructor so the shared sources release this
        // panel.
        filterPanel.destroy();
        context.getEventSource().removeListener(templateListener);
        context.getEventSource().removeListener(fieldListener);
        context.getTemplate().removeListener(filterModelListener);
        getClientApp().getSettings().removePropertyChangeListener(settingsListener);
    }

    @Override
    public int getPreferredWidth()
    {
        // Scales the 250-pixel base width for the template's font.
        return FontScaling.scale( 
                PREFERRED_WIDTH_PADDING, 
                context.getFontType().font() );
    }

    /**
     * Does the filter have an upper bound? True for range filters and for
     * single-value filters set as an upper bound.
     */
    public boolean hasUpperBound()
    {
        // A RangeFilter always has both bounds; a SimpleFilter has only the bound it is set as.
        boolean ui = filter instanceof RangeFilter 
                        || isUpperBoundSet();
        return ui;
    }

    /**
     * Does the filter have a lower bound? True for range filters and for
     * single-value filters set as a lower bound.
     */
    public boolean hasLowerBound()
    {
        boolean lb = filter instanceof RangeFilter || isLowerBoundSet(); 
        return lb;
    }
    
    public boolean hasFieldValue()
    {
        // Checks the first field of a RangeFilter or the only field of a SimpleFilter; any other
        // filter type passes null.
        return  ( filter instanceof RangeFilter ) 
                    ? isFieldPresent(((RangeFilter) filter).getField())
                    : filter instanceof SimpleFilter 
                         ? isFieldPresent(((SimpleFilter) filter).getField()) 
                         : isFieldPresent(null);
    }

    @Override
    public int getPreferredHeight()
    {
        return PREFERRED_HEIGHT_PADDING;
    }

    @Override
    public ValueDisplay getFilterUi()
    {
        return filterUi; 
    }

    /** Formats a value of this column through the template's formatter. */
    String formatValue(double value)
    {
        // Same ValueFormatterSource cast as in the constructor, giving the column, filter and
        // value to the formatter.
        return ((ValueFormatterSource) context).formatValue(column, filter, value);
    }

    /**
     * The static helpers below take the panel as an argument and expose its private members to
     * other code in this package.
     */
    static HistogramPanel getHistogram(ColumnFilterPanel panel)
    {
        return panel.histogramPanel;
    }

    static void clearFields(ColumnFilterPanel panel)
    {
        panel.clearFilter();
    }

    static void refreshWatermarks(ColumnFilterPanel panel)
    {
        panel.updateWatermarks();
    }

    static void reloadHistogram(ColumnFilterPanel panel)
    {
        panel.loadHistogram();
    }

    static AbstractFilterPanel getFilterPanel(ColumnFilterPanel panel)
    {
        return panel.filterPanel;
    }

    static AbstractFilter getFilterValue(ColumnFilterPanel panel)
    {
        return panel.filter;
    }

    /**
     * Stores the value used later by updateWatermarks; it does not redraw the histogram range.
     */
    static void setLowerBoundValue(ColumnFilterPanel panel, double value)
    {
        panel.lowerBound = value;
    }

    static void setUpperBoundValue(ColumnFilterPanel panel, double value)
    {
        panel.upperBound = value;
    }
}
