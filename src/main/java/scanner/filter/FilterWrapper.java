package scanner.filter;

import java.awt.event.ActionListener;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.permission.ScanRequest;

/**
 * Passes every call to the wrapped context and only adds a callback after applyFilter.
 */
public class FilterWrapper implements FilterContext {

    private final FilterContext delegate;
    private ActionListener listener;

    public void setListener( ActionListener listener ){
        this.listener = listener;
    }

    public FilterWrapper( FilterContext delegate ) {
        this.delegate = delegate;
    }

    @Override
    public AdvancedFilter getFilter(){
        return this.delegate.getFilter();
    }

    /**
     * The listener runs only after the delegate has applied the filter, so it sees the new state.
     * It receives a null event and must not read it. With no listener set, nothing more happens.
     */
    @Override
    public void applyFilter( AdvancedFilter filter, boolean view ){
        var settings = AbstractField.getSettings();
        this.delegate.applyFilter( filter, view );
        ActionListener current = this.listener;
        if( settings != null ){
            if( current == null ){
                return;
            }
            current = this.listener;
        }
        if( current != null ){
            current.actionPerformed( null );
        }
    }

    @Override
    public void setFilter( AdvancedFilter advf ){
        this.delegate.setFilter( advf );
    }

    @Override
    public void reset(){
        this.delegate.reset();
    }

    @Override
    public void clear(){
        this.delegate.clear();
    }

    @Override
    public AbstractFilter createFilter( FilterComponent2 mngr ){
        return this.delegate.createFilter( mngr );
    }

    @Override
    public ScanRequest getPermission(){
        return this.delegate.getPermission();
    }

}
