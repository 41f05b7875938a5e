/*
 * Keeps the column set of the portfolio table in one of two modes, expanded or compact, chosen by
 * the `expanded` flag. `arrangeColumns` copies missing columns from the matching static template
 * layout into this one, at fixed indexes for some ids. Registered tables get the whole column
 * layout again through a listener each time the layout reports a change. When the client context
 * allows drill-down, a drill-down column is kept at index 0, and its enabled state is refreshed
 * from the settings.
 */
package jalrotor.portfolio;

import jalrotor.BasicDrillDownColumn;

import jclient.ClientContext;

import jtable.basic.IColumn;
import jtable.row.JtsTableLayout;

public class PortfolioLayout extends JtsTableLayout {

    public static final String LAYOUT_NAME= "PORTFOLIO_LAYOUT";
    /**
     * Both template layouts are built once, when the class loads. `arrangeColumns` adds their
     * column objects themselves, so a `setVisible(false)` done there also changes the template's
     * entry.
     */
    private static final PortfolioLayout EXPANDED_LAYOUT= CtciLoginThread.createLayout(PortfolioKey.EXPANDED);
    private static final PortfolioLayout COMPACT_LAYOUT=CtciLoginThread.createLayout(PortfolioKey.COMPACT);
    public static final int DRILL_DOWN_COLUMN_ID = 7654;
    /**
     * Defaults to false (compact) when the no-argument constructor is used.
     */
    private transient boolean expanded;
    
    public boolean getExpanded() {
    	
        return expanded;
    }
    
    @Override
    public String getLayoutName() {
        return LAYOUT_NAME;
    }
    
    @Override
    public void setExpanded( boolean b) {
        expanded= b;
    }
    
    /** Tables showing this layout, each with the listener that gives it the changed columns. */
    private final transient java.util.Map<PortfolioTable, jutils.Listener<jtable.row.JtsTableLayout>> tables =
            new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public String title() {
        return LAYOUT_NAME;
    }

    public int autoResizeMode() {
        return getAutoResizeMode();
    }

    public jtable.basic.ColumnLayout2 columnLayout() {
        return getColumnLayout();
    }

    /** The table is given the columns again each time the layout changes. */
    public void register(PortfolioTable table) {
        // The listener captures the table and ignores its `layout` argument, always pushing this
        // layout's own columns.
        jutils.Listener<jtable.row.JtsTableLayout> l = new jutils.Listener<jtable.row.JtsTableLayout>() {
            @Override
            public void onStateChanged(jtable.row.JtsTableLayout layout) {
                table.setColumns(columnLayout());
            }
        };
        // Registering the same table twice keeps the first listener and adds no second one, so
        // each change reaches the table only once.
        if (tables.putIfAbsent(table, l) == null) {
            addLayoutListener(l);
        }
    }

    public void unregister(PortfolioTable table) {
        // A table that was never registered, or was already removed, gives null here and leaves
        // the listeners unchanged.
        jutils.Listener<jtable.row.JtsTableLayout> l = tables.remove(table);
        if (l != null) {
            removeLayoutListener(l);
        }
    }

    public PortfolioLayout() {
    }
    
    public PortfolioLayout( boolean expanded) {        
        this.expanded= expanded;
    }
    
    @Override
    public String getPackageName() {
        return "jalrotor.portfolio";
    }
    
    public void arrangeColumns() {
        PortfolioLayout layout= expanded ? EXPANDED_LAYOUT : COMPACT_LAYOUT;
        
        for (IColumn c : layout) {
            // Template entries that are not `PortfolioTableColumn` are skipped.
            if (!(c instanceof PortfolioTableColumn)) {
                continue;
            }
            PortfolioTableColumn col=(PortfolioTableColumn)c;
            if (findColumn(col.getColumnId() ) == null) {
                // Ids 12, 14, 11 and 13 are inserted only in compact mode, and 12 and 14 are
                // inserted hidden. Id 10 goes to index 3 in compact mode and to index 1 in
                // expanded mode.
                if (col.getColumnId() == 12) {
                    if (!expanded) {
                        add( 0, col);
                        col.setVisible(false);
                    }
                } else if (col.getColumnId() == 14) {
                    if (!expanded) {
                        add( 2, col);
                        col.setVisible(false);
                    }
                } else if (col.getColumnId() == 10) {
                	int pos = expanded ? 1 : 3;
                    add( pos, col);                	
                } else if (col.getColumnId() == 11) {
                    if (!expanded) {
                        add( 5, col);
                    }
                }
                else if (col.getColumnId() == 13) {
                    if (!expanded) {
                        add( 6, col);
                    }
                }
                else {
                    add(col);
                }
            }
            else if (col.getColumnId() == 12) {
                if (expanded) {
                    remove(col);
                }
            }
        }
        
        if (expanded){        	
        	IColumn col = findColumn( PortfolioTableColumn.COLUMN_ID_11);
        	if (col != null) {
        		remove( col);
        	}
        	col = findColumn( PortfolioTableColumn.COLUMN_ID_13);
        	if (col != null) {
        		remove( col);
        	}
        }
    }
    
    public void addDrillDownColumn(){
    	// Any existing drill-down column is removed first, so repeated calls leave exactly one of
    	// them at index 0.
    	if (ClientContext.current().isDrillDownAvailable()){
    		final IColumn col = findColumn(DRILL_DOWN_COLUMN_ID);
    		if(col != null){
    			remove( col);
    		}
            add( 0, new BasicDrillDownColumn(DRILL_DOWN_COLUMN_ID));
    	}
    }
    
    public void updateDrillDownColumn(){
        // The cast expects the column with this id to be a `BasicDrillDownColumn`. When that
        // column is absent, nothing changes and no refresh happens.
        BasicDrillDownColumn drillDownColumn=(BasicDrillDownColumn ) findColumn(DRILL_DOWN_COLUMN_ID);
        if(drillDownColumn!=null){
            drillDownColumn.setDrillDownEnabled( ClientContext.current().getSettings().getDrillDownFlag() );
            refreshLayout();
        }
    }
}
