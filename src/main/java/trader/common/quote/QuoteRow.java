/*
 * Quote table row for one contract that, while subscribed, listens for the contract's record
 * updates and, when its model is selectable and the contract offers snapshots, registers a
 * snapshot request that also fixes the row's top view. subscribe adds these registrations and
 * unsubscribe removes them; release also unregisters the snapshot request. Incoming state goes
 * through refreshFromResult, which marks the shared layout configured and queues a model refresh
 * for the first row with data. Cells of an EditableUnderlyingColumn are edited with the model's
 * shared picker editor.
 */
package trader.common.quote;

import jalrotor.AccountFilter;
import jalrotor.def.AccountSpec;

import java.awt.Component;

import javax.swing.table.TableCellEditor;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TopView;
import jclient.record.RecordHandle;

import jcolumn.EditableUnderlyingColumn;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.TransferPosition;
import jtable.jtsrow.BaseRowTableModel;

import trader.common.data.table.ContractRow;
import trader.rebalance.portfolio.PortfolioSnapshotObserver;

public class QuoteRow extends ContractRow{
	/**
	 * Created once by getRefreshListener and reused, so updateView(false) removes the same
	 * listener instance it added.
	 */
	private RecordHandle refresher;
	/**
	 * Set only when a snapshot request is registered; when set it overrides both getTopView forms.
	 */
	private TopView topView;
    /**
     * Gates refreshIfSubscribed, so rebuildRows refreshes only rows between subscribe and
     * unsubscribe.
     */
    private boolean subscribed;
    private PortfolioSnapshotObserver topViewTask;
	
    @Override public QuoteModel getModel(){
        return (QuoteModel)super.getModel();
    }

    public QuoteRow(QuoteModel parent,Contract2 con){
        super(parent,con);
	}

    public QuoteRow(QuoteModel parent,Contract2 con,int op){
        super(parent,con,op);
    }

    @Override public void subscribe(){
        // Set first so the refreshIfSubscribed at the end goes ahead. Snapshot registration needs
        // a non-empty contract that the quote source contains and that has snapshots, plus a
        // selectable model.
        subscribed=true;
        if(!Contract2.isEmpty(getContract()) && getQuoteSource().contains(getContract()) && Contract2.hasSnapshot(getContract())){
            if(getModel().isSelectable()){
                topView=TopView.REGULAR_OR_SNAPSHOT;
                topViewTask=createTopViewTask();
                getContract().getSnapshotRegistry().register(topViewTask,6);
            }
        }
        super.subscribe();
        afterSubscribe();
        refreshIfSubscribed();
    }
    
    private PortfolioSnapshotObserver createTopViewTask(){
            return new QuoteSnapshotRequest(this,this,getContract());
    }

    @Override public TopView getTopView(){
        if(topView!=null){
            return topView;
        }
        return super.getTopView();
    }

    @Override public TopView getTopView(Contract2 con){
        if(topView!=null){
            return topView;
        }
        return super.getTopView(con);
    }

    /**
     * Skips rows that are not subscribed and layouts without data columns; otherwise adds the
     * record listener and applies the contract's current state.
     */
    public void refreshIfSubscribed(){
        if(!subscribed){
            return;
        }
        if(!getModel().getLayout().hasDataColumns()){
            return;
        }
        updateView(true);
    }

    /**
     * Does nothing for an empty or unresolved contract. With add it registers the listener and
     * applies the current state; without it, it removes the listener if one was created and still
     * applies the current state.
     */
    private void updateView(boolean add){
        Contract2 contract = getContract();
        if(Contract2.isEmpty(contract) || !contract.isResolved()){
            return;
        }
        if(add){
            contract.addRecordListener(getRefreshListener(),6);
            refreshFromResult(contract.getState());
            return;
        }
        if(refresher!=null){
            contract.removeRecordListener(refresher);
        }
        refreshFromResult(contract.getState());
    }

    private RecordHandle getRefreshListener(){
        if(refresher==null){
            refresher=new QuoteRowRefresher(this);
        }
        return refresher;
    }

    /**
     * The first row to see data while the layout is unconfigured and no refresh is pending marks
     * the layout configured, queues one model refresh and sets refreshing. E.g. rows A then B
     * receive data on a fresh layout: A marks and queues, B finds the layout configured and only
     * sets refreshing. Before any data arrives, an unconfigured layout leaves the model untouched.
     */
    private void refreshFromResult(InstrumentState result){
        if(result.hasData() && !getModel().getLayout().isConfigured() && !getModel().isRefreshing()){
            getModel().getLayout().markConfigured();
            getModel().refreshLater();
            getModel().setRefreshing(true);
            return;
        }
        if(!getModel().getLayout().isConfigured()){
            return;
        }
        getModel().setRefreshing(true);
    }

    /**
     * Clears the flag, unregisters the snapshot request from the security it was created for when
     * that is non-empty, then removes the record listener through updateView(false).
     */
    @Override public void unsubscribe(){
        subscribed=false;
        if(topViewTask!=null){
            if(!Contract2.isEmpty(topViewTask.getSecurity())){
                topViewTask.getSecurity().getSnapshotRegistry().unregister(topViewTask);
            }
        }
        super.unsubscribe();
        updateView(false);
    }

    /**
     * Unregisters the snapshot request from the current contract before the superclass release.
     */
    @Override public void release(int index){
        if(topViewTask!=null){
            if(!Contract2.isEmpty(getContract())){
                getContract().getSnapshotRegistry().unregister(topViewTask);
            }
        }
        super.release(index);
    }

	/**
	 * Getting the editor through the model also schedules the model's repaint task.
	 */
	@Override public TableCellEditor getCellEditor(BaseRowTableModel bsrtablemodel,IColumn ibasecolumn){
	    if(ibasecolumn instanceof EditableUnderlyingColumn){
	        return getModel().getCellEditor();
	    }
        return super.getCellEditor(bsrtablemodel,ibasecolumn);
	}
	
    /**
     * For editable underlying columns the model reloads and prefills the picker instead of the
     * superclass preparation.
     */
    @Override public void prepareEditor(BaseRowTableModel bsrtablemodel,IColumn ibasecolumn,Component component,boolean state){
        if(!(ibasecolumn instanceof EditableUnderlyingColumn)){
            super.prepareEditor(bsrtablemodel,ibasecolumn,component,state);
            return;
        }
        getModel().refreshEditor();
    }
	
	/**
	 * Falls back to the quote source's default account spec when the model has no account filter,
	 * the filter uses the default, or the filter holds no spec.
	 */
	@Override public AccountSpec getAccountSpec(){
		AccountFilter account = getModel().getAccount();
		if(account==null){
			return getQuoteSource().getDefaultAccountSpec();
		}
		if(account.usesDefault()){
			return getQuoteSource().getDefaultAccountSpec();
		}
		AccountSpec retval=account.getSpec();
		if(retval!=null){
			return account.getSpec();
		}
		return getQuoteSource().getDefaultAccountSpec();
	}
	
	/**
	 * The row style is applied after the superclass preparation, so it is the last setting on the
	 * component.
	 */
	@Override public void prepareRenderer(BaseRowTableModel bsrtablemodel,IColumn ibasecolumn,Component component,boolean selected,boolean focused,TransferPosition startPos){
		super.prepareRenderer(bsrtablemodel,ibasecolumn,component,selected,focused,startPos);
		applyStyle(ibasecolumn,component);
	}

	/**
	 * The owning model serves as the cell context.
	 */
	@Override public CellContext getContext(){
		return getModel();
	}

    /**
     * Static entry to the private refresh step for other classes in the package.
     */
    static void applyResult(QuoteRow row,InstrumentState result){
        row.refreshFromResult(result);
    }
}
