/*
 * Table model of quote rows, one QuoteRow per contract, with a shared element-picker cell editor
 * fed from the configuration's quote elements. Rows are built by createRow or createRowAt and
 * added by loadRows, insertRow and insertAt. Layout changes reach the model through an observer
 * registered on the current layout, which applyLayout moves and destroy removes. A letter typed
 * into the editor is held by onKeyTyped and replayed into the editor text by refreshEditor, which
 * QuoteRow.prepareEditor calls when editing starts. Package helper classes reach private state
 * through the static accessors at the end.
 */
package trader.common.quote;

import jalrotor.AccountFilter;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.ListenerSupport;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.UnderlyingColumn;
import jcolumn.namedef.NameDefinition;
import jcolumn.sort.ColumnSort;

import jtable.basic.MiscCellEditor;
import jtable.layout.ColumnResizeStrategy;

import veldaren.KeyHandler;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ContractSet;
import trader.common.data.table.ContractMatcher;
import trader.common.data.table.ContractRow;
import trader.common.data.table.ContractTableModel;
import trader.common.data.table.PortfolioDataModel;
import trader.common.data.table.RowIndexMatcher;
import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;
import trader.configuration.data.TraderConfig;

import twslaunch.jutils.thread.DelayedTask;

public class QuoteModel extends ContractTableModel implements NameDefinition{
	/**
	 * Source of the quote elements shown in the picker and target of contract associations and
	 * element replacements.
	 */
	private final TraderConfig config;
    /**
     * Created lazily by getRefreshTask and reused, so every refreshLater queues the same
     * StateUpdateTask instance.
     */
    private Runnable refreshTask;
    /**
     * Set by QuoteRow once row data arrives; while true, further rows do not queue another layout
     * refresh.
     */
    private boolean refreshing;
	/**
	 * Its list is rebuilt from collectQuoteElements whenever the configuration's elements change;
	 * cellEditor wraps this picker.
	 */
	private final KeyHandler<QuoteElement> elementPicker=new BaseOrderSetting(this);
	private final MiscCellEditor cellEditor=new MiscCellEditor(elementPicker,true);
	private final PortfolioDataModel tableDefinition=new QuoteTableModel(this);
	private final Runnable repaintTask=new EditorFocusTask(this);
	/**
	 * First letter typed into the editor component, held until refreshEditor copies it into the
	 * editor text.
	 */
	private KeyEvent pendingKey;
	private AccountFilter account=AccountFilter.DEFAULT;
    /**
     * When true, rows whose contracts offer snapshots register a snapshot request on subscribe.
     */
    private boolean selectable;
    /**
     * This flag and editSuppressed are only written and read through the static accessors below.
     */
    private boolean stopSuppressed;
    private boolean editSuppressed;
    private Observer layoutObserver;
    
	@Override public PortfolioDataModel getTableDefinition(){
		return tableDefinition;
	}

    /**
     * Exposes the superclass table definition, which the override above hides, for
     * getBaseTableDefinition.
     */
    private PortfolioDataModel getSuperTableDefinition(){
        return super.getTableDefinition();
    }

	@Override public AccountFilter getAccount(){
		return account;
	}

    Component getEditorComponent(){
        Component retval=elementPicker.getEditor().getEditorComponent();
        return retval;
    }

    public boolean isRefreshing(){
        return refreshing;
    }

    public void setRefreshing(boolean refreshing){
        this.refreshing=refreshing;
    }

    @Override public boolean isEditable(){
		return true;
	}

    public boolean isSelectable(){
        return selectable;
    }

    public void setSelectable(boolean selectable){
        this.selectable=selectable;
    }

    public QuoteModel(TraderConfig config,Layout layout,ColumnResizeStrategy layouter,PortfolioDataModel tableDef){
		this(config,layout,layouter,tableDef,true);
	}

	public QuoteModel(TraderConfig config,Layout layout,ColumnResizeStrategy layouter,PortfolioDataModel tableDef,boolean useLayout){
		super(layout,tableDef,layouter,useLayout);
		this.config=config;
        
        // Clears the editor component's own drop target before attaching the key and drop
        // listeners through ListenerSupport.
        JComponent comp=(JComponent) elementPicker.getEditor().getEditorComponent();
        comp.setDropTarget(null);
        JournalPanelListener keyListener=new JournalPanelListener(this,comp);
        EditorDropListener dropListener=new EditorDropListener(this,comp);
        ListenerSupport.attach(comp,keyListener);
        ListenerSupport.attachDrop(comp,dropListener);
        // Listens on the shared editor; removeEditorListener takes listeners off this same editor.
        cellEditor.addCellEditorListener(new CellEditorStopListener(this));
        // Kept in a field so applyLayout and destroy can later remove it from the layout it was
        // added to.
        layoutObserver=new ModelObserver(this);
        layout.addLayoutObserver(layoutObserver);
        // Columns are refreshed at construction only when the layout already has data columns.
        if(layout.hasDataColumns()){
            layout.refreshColumns();
        }
        // Starts sorted by UnderlyingColumn.DEFAULT and applies that sort at once.
        setSort(new ColumnSort(UnderlyingColumn.DEFAULT));
        applySort();
	}
	
    /**
     * Uses the configuration's quote layout, no table definition, ColumnResizeStrategy.DEFAULT and
     * useLayout true through the constructor chain.
     */
    public QuoteModel(TraderConfig config){
        this(config,config.getQuoteLayout());
    }

    public QuoteModel(TraderConfig config,Layout layout){
        this(config,layout,null);
    }

    public QuoteModel(TraderConfig config,PortfolioDataModel tableDef){
        this(config,config.getQuoteLayout(),tableDef);
    }

    public QuoteModel(TraderConfig config,Layout layout,PortfolioDataModel tableDef){
        this(config,layout,ColumnResizeStrategy.DEFAULT,tableDef);
    }
	
	public TableCellEditor getCellEditor(){
		// Each call schedules a RepaintTask with a delay of 50 before handing out the same shared
		// editor.
		DelayedTask.schedule(50,new RepaintTask(this));
		return cellEditor;
	}

    private Runnable getRefreshTask(){
        if(refreshTask==null){
            refreshTask=new StateUpdateTask(this);
        }
        return refreshTask;
    }
	
    /**
     * Queues the refresh on the Swing event thread instead of running it in the caller.
     */
    public void refreshLater(){
        SwingUtilities.invokeLater(getRefreshTask());
    }

    /**
     * Replaces all rows with one fresh QuoteRow per contract in set order; when the set holds
     * exactly one valid contract, the editor's current value is associated with that contract in
     * the configuration.
     */
    public void loadRows(ContractSet rows){
        removeAllRows();
        for(int ii=0;ii<rows.size();ii++){
            QuoteRow row=createRow(rows.get(ii));
            appendRow(row,-1);
        }
        if(rows.size()==1){
            Contract2 contract=rows.get(0);
            if(Contract2.isValid(contract)){
                config.associate(cellEditor.getCellEditorValue(),contract);
            }
        }
    }
	
	/**
	 * Copies the configuration's quote elements in order, skipping any whose string form is empty;
	 * e.g. elements shown as "ES", "" and "NQ" give a two-element list.
	 */
	public static ArQuoteElements collectQuoteElements(TraderConfig config){
		ArQuoteElements retval=new ArQuoteElements();
		Object[] cols=config.getQuoteElements().toArray();
		for(int ii=0;ii<cols.length;ii++){
			String col=cols[ii].toString();
			if(StringUtils.isNotEmpty(col)){
				retval.add((QuoteElement) cols[ii]);
			}
		}
		return retval;
	}
	
	/**
	 * Every element whose contract id equals con's id is replaced in the configuration by a new
	 * element built from its key alone; when none match, the picker is left untouched.
	 */
	public void selectMatching(Contract2 con){
		boolean found=false;
		// Read before the picker list is reloaded so the same position can be selected again; a
		// negative index skips reselection.
		int index = elementPicker.getSelectedIndex();
		for(QuoteElement element : collectQuoteElements(config)){
			if(element!=null && element.getContractId()==con.getId()){
				config.replaceElement(element,QuoteElement.forKey(element.getKey()));
				found=true;
			}
		}
		if(!found){
			return;
		}
		elementPicker.setElements(collectQuoteElements(config));
		if(index<0){
			return;
		}
		elementPicker.selectIndex(index);
	}
	
	/**
	 * Reloads the picker and clears its text; if onKeyTyped held a letter, the text becomes that
	 * letter and the held key is dropped, e.g. a held 'A' leaves the editor showing "A".
	 * repaintTask then runs later on the event thread.
	 */
	public void refreshEditor(){
        elementPicker.setElements(collectQuoteElements(config));
        String text="";
        elementPicker.setEditorText(text);
        if(pendingKey!=null){
            text=text+pendingKey.getKeyChar();
            pendingKey=null;
        }
        elementPicker.setEditorText(text);
        SwingUtilities.invokeLater(repaintTask);
	}
	
	/**
	 * Keeps only the first letter typed while none is held, and only when it comes from the
	 * picker's editor component; non-letters and events from other components are ignored.
	 */
	public void onKeyTyped(KeyEvent e){
	    if(pendingKey!=null){
	        return;
	    }
		if(Character.isLetter(e.getKeyChar())){
	        if(getEditorComponent()!=e.getSource()){
	            return;
	        }
			pendingKey=e;
		}
	}
	
    @Deprecated
    public ContractSet toRowSet(){
        ContractSet retval=new ContractSet();
        for(int ii=0;ii<getRowCount();ii++){
            OrderRow row=getRow(ii);
            retval.add(row.getContract());
        }
        return retval;
    }
	
    public List<Contract2> toRowList(){
        List<Contract2> retval=new ArrayList<Contract2>(getRowCount());
        for(int ii=0;ii<getRowCount();ii++){
            OrderRow row=getRow(ii);
            retval.add(row.getContract());
        }
        return retval;
    }

    /**
     * Returns Contract2.EMPTY rather than null when the model has no rows.
     */
    public Contract2 getFirstValue(){
        if(getRowCount()<=0){
            return Contract2.EMPTY;
        }
        OrderRow row=getRow(0);
        return row.getContract();
    }

    /**
     * Returns null without adding when the model is read-only or a row for the same contract
     * already exists, so this path never adds a second row for one contract.
     */
    public ContractRow insertRow(Contract2 con){
        if(isReadOnly()){
            return null;
        }
        if(findRow(new ContractMatcher(con))!=null){
            return null;
        }
        QuoteRow retval=createRow(con);
        appendRow(retval,-1);
        return retval;
    }

    /**
     * Finds the row for con, deletes it and fires a deletion event for the index deleteRow
     * returns.
     */
    public void removeRow(Contract2 con){
        OrderRow row=findRow(new ContractMatcher(con));
        int index=deleteRow(row);
        fireTableRowsDeleted(index,index);
    }

    /**
     * Looks the row up by index through RowIndexMatcher and returns null when no row matches.
     */
    public Contract2 getValueAt(int row){
        OrderRow record=findRow(new RowIndexMatcher(row));
        if(record==null){
            return null;
        }
        return record.getContract();
    }
    
    /**
     * op becomes the new row's status through createRowAt.
     */
    public void insertAtWithIndex(int anIndex,Contract2 contract,int op){
        QuoteRow row=createRowAt(contract,op);
        insertRowAt(row,anIndex);
    }
    
    public void insertAt(int anIndex,Contract2 contract){
        // Inserts with the fixed status 6.
        insertAtWithIndex(anIndex,contract,6);
    }

    public void clearRows(){
        // The last index is taken before removal because the row count is zero afterwards; e.g. 4
        // rows fire a deletion of rows 0 to 3.
        int maxIndex=getRowCount()-1;
        removeAllRows();
        fireTableRowsDeleted(0,maxIndex);
    }
	
	/**
	 * An equal account returns early; a new one invalidates the column set and reports every row
	 * as updated so cells re-render for it, e.g. rows 0 to 4 in a five-row model.
	 */
	public void setAccount(AccountFilter account){
        if(StringUtils.areEqual(account,this.account)){
            return;
		}
		this.account=account;
		getColumnSet().invalidate();
		fireTableRowsUpdated(0,getRowCount()-1);
	}
	
    public QuoteRow createRow(Contract2 con){
        return new QuoteRow(this,con);
    }
    
    protected QuoteRow createRowAt(Contract2 contract,int status){
        return new QuoteRow(this,contract,status);
    }
    
    public void removeEditorListener(CellEditorListener editorListener){
    	cellEditor.removeCellEditorListener(editorListener);
    }
    
    /**
     * The same layout returns at once. Otherwise the observer leaves the old layout before the
     * switch, is added to the new layout only if it has data columns, and a DataUpdateTask is
     * queued on the event thread.
     */
    @Override public void applyLayout(Layout layout){
        if(getLayout()==layout){
            return;
        }
        if(getLayout()!=null){
            if(layoutObserver!=null){
                getLayout().removeLayoutObserver(layoutObserver);
            }
            super.applyLayout(layout);
        }else{
            super.applyLayout(layout);
        }
        if(getLayout()!=null && layoutObserver!=null){
            Layout newLayout=getLayout();
            if(newLayout.hasDataColumns()){
                getLayout().addLayoutObserver(layoutObserver);
            }
        }
        SwingUtilities.invokeLater(new DataUpdateTask(this));
    }
    
    /**
     * Sorts, then detaches every row from last to first. Without data columns the rows stay
     * detached; otherwise columns are refreshed and each subscribed QuoteRow registers for updates
     * again through refreshIfSubscribed.
     */
    public void rebuildRows(){
        applySort();
        int rowCount=getRowCount();
        for(int ii=rowCount-1;ii>=0;ii--){
            OrderRow row=getRow(ii);
            if(row!=null){
                detachRow(row);
            }
        }
        if(!getLayout().hasDataColumns()){
            return;
        }
        getLayout().refreshColumns();
        // Resubscribe the rows that were detached above
        for(int ii=rowCount-1;ii>=0;ii--){
            OrderRow row=getRow(ii);
            if(row instanceof QuoteRow){
                ((QuoteRow)row).refreshIfSubscribed();
            }
        }
    }
	
    /**
     * Drops any held key and takes the observer off the current layout before the superclass
     * teardown; the nulled field also keeps applyLayout from adding it again.
     */
    @Override public void destroy(){
        pendingKey=null;
        if(getLayout()!=null){
            getLayout().removeLayoutObserver(layoutObserver);
        }
        layoutObserver=null;
        super.destroy();
    }

    /**
     * Cancels rather than stops, so the value being edited is not accepted.
     */
    public void stopEditing(){
        cellEditor.cancelCellEditing();
    }
    
    /**
     * Adds the element to the configuration, then rebuilds the picker list so the new element
     * appears.
     */
    protected void addElement(QuoteElement element){
        config.addQuoteElement(element);
        elementPicker.setElements(collectQuoteElements(config));
    }    

    public void onUpdate(ChildOrder fillElement){
        // No reaction needed in this model.
    }

    /**
     * Sets the font on the picker, its editor component and the cell editor's component.
     */
    public void setFont3(Font font){
        ComponentUtils.applyFont(font,elementPicker);
        elementPicker.setFont(font);
        elementPicker.getEditor().getEditorComponent().setFont(font);
        cellEditor.editorComponent().setFont(font);
    }

    /**
     * These static accessors let package helper classes built with this model read and set its
     * private state; each setter returns the value it stored.
     */
    static KeyHandler<QuoteElement> getElementPicker(QuoteModel model){
        return model.elementPicker;
    }

    static boolean setStopSuppressed(QuoteModel model,boolean stopSuppressed){
        model.stopSuppressed=stopSuppressed;
        return stopSuppressed;
    }

    static boolean setEditSuppressed(QuoteModel model,boolean editSuppressed){
        model.editSuppressed=editSuppressed;
        return editSuppressed;
    }

    static KeyEvent setPendingKey(QuoteModel model,KeyEvent pendingKey){
        model.pendingKey=pendingKey;
        return pendingKey;
    }

    static MiscCellEditor getMiscCellEditor(QuoteModel model){
        return model.cellEditor;
    }

    static TraderConfig getConfig(QuoteModel model){
        return model.config;
    }

    /**
     * Runs rebuildRows for helpers that hold only the model.
     */
    static void runRebuild(QuoteModel model){
        model.rebuildRows();
    }

    static PortfolioDataModel getBaseTableDefinition(QuoteModel model){
        return model.getSuperTableDefinition();
    }

    static boolean isStopSuppressed(QuoteModel model){
        return model.stopSuppressed;
    }

    static boolean isEditSuppressed(QuoteModel model){
        return model.editSuppressed;
    }
}
