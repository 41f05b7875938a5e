/*
 * Holds the state behind the analyst action views: a navigation context (category and period), the
 * loaded content, the selected contract and the observing flag. Changing the context through
 * setNavContext clears the old content, cancels its pending service request, fires
 * NAV_CONTEXT_CHANGED and requests new content for the new context. Loaded content is accepted
 * only if its category and period match the current context. Events are handed to
 * ModelEventNotifier, which runs on the UI thread and reaches every registered
 * AnalystActionModelListener, such as the list models built by createListModel. Feature questions
 * are answered by an AnalystActionFeatureSupport bound to this model.
 */
package feature.analystaction.data;

import feature.analystaction.AnalystActionContent;
import feature.analystaction.AnalystActionPanel;
import feature.analystaction.AnalystActionPeriod;
import feature.analystaction.NavContext;
import feature.analystaction.ui.AnalystActionFilter;
import feature.analystaction.ui.AnalystActionModelListener;
import feature.rss.newswire.NewsFeed;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.ListModel;

import jclient.Contract2;
import jclient.ClientContext;

import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabDateListener;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabFeatureProvider;
import veldaren.wintab.WintabFeatures;
import veldaren.wintab.WintabNewsSource;
import veldaren.wintab.WintabObservable;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

public class AnalystActionModel
    implements TabletRegistry, WintabFeatureProvider, WintabObservable, WintabDateListener, Disposable, WintabNewsSource
{
    private NavContext navContext;
    private PricingLoader content;
    private Contract2 selectedContract;
    /**
     * Volatile, so a row set on one thread is seen by readers on another without locking.
     */
    private volatile Object changedRow;
    /**
     * Copy-on-write, so ModelEventNotifier can iterate on the UI thread while listeners are added
     * or removed elsewhere.
     */
    private final Set<AnalystActionModelListener> listeners;
    private boolean observing;
    private String lastDate;
    private final WintabFeatures featureSupport;

    public NavContext getNavContext()
    {
        return navContext;
    }

    public boolean hasContent()
    {
        return content != null;
    }

    @Override
    public boolean isObserving()
    {
        return observing;
    }

    public Contract2 getSelectedContract()
    {
        return selectedContract;
    }

    /** The row whose data changed last; null before any row changed. */
    public Object getChangedRow()
    {
        return changedRow;
    }

    /** Notes the row whose data changed, for the views that show it again. */
    public void setChangedRow( Object row )
    {
        changedRow = row;
    }

    public PricingLoader getContent()
    {
        return content;
    }

    @Override
    public WintabFeatures getFeatures()
    {
        return featureSupport;
    }

    private static ClientContext getClient()
    {
        return ClientContext.instance();
    }

    private static NewsFeed getNewsService()
    {
        return getClient().getNewsManager().getFeeds().getFeed( "BRFUPDN" );
    }

    public AnalystActionModel( AnalystActionPanel panel )
    {
        listeners = new CopyOnWriteArraySet();
        featureSupport = new AnalystActionFeatureSupport( this );
        AnalystActionContent navContext = panel.getContent();
        // The local navContext here is the panel's content; its category and period are copied
        // into a fresh NavContext for the field.
        this.navContext = new NavContext( navContext.getCategory(), navContext.getPeriod() );
    }

    @Override
    public void dateChanged( String date )
    {
        // lastDate holds the date of the most recently requested content
        if( StringUtils.equal( lastDate, date ) )
        {
            // The same date arriving again, even while its content is still loading, triggers no
            // new request.
            return;
        }
        AnalystActionPeriod period = AnalystActionPeriod.findByDate( date );
        // Dates that findByDate cannot map to a period are ignored. A match keeps the current
        // category and forces a reload; for example, a new date whose period differs replaces only
        // the period.
        if( period != null )
        {
            setNavContext( new NavContext( navContext.getCategory(), period ), true );
        }
    }

    public void selectContract( Contract2 contract )
    {
        AnalystActionModel ref;
        // An equal contract fires no event, so list models do not clear and rebuild needlessly.
        if( !Contract2.equal( ( ref = this ).selectedContract, contract ) )
        {
            ref.selectedContract = contract;
            ref.fireEvent( AnalystActionModelEvent.Type.CONTRACT_SELECTED );
        }
    }

    @Override
    public void observingChanged( boolean flag )
    {
        // The flag is not applied here; it is queued with StringUtils.invokeLater in an
        // ObservingChangeTask.
        StringUtils.invokeLater( new ObservingChangeTask( this, flag ) );
    }

    private void setObserving( boolean observing )
    {
        AnalystActionModel ref;
        // OBSERVING_STATUS fires only on an actual change, so list models clear once per toggle.
        if( ( ref = this ).observing != observing )
        {
            ref.observing = observing;
            ref.fireEvent( AnalystActionModelEvent.Type.OBSERVING_STATUS );
        }
    }

    @Override
    public void destroy()
    {
        // The destroy event goes out first. Then the content is dropped and its pending request
        // cancelled, and only after that are the listeners removed.
        fireEvent( AnalystActionModelEvent.Type.MODEL_DESTROYED );
        clearContent();
        listeners.clear();
    }

    public void setNavContext( NavContext navContext, boolean force )
    {
        // Without force, an equal context is a no-op; dateChanged always passes force as true.
        if( !force && StringUtils.equal( navContext, this.navContext ) )
        {
            return;
        } else
        {
            // Runs while the field still holds the old context, so the cancel targets the old
            // request. In any case, applyContent rejects a loader whose category and period do not
            // fit the new context.
            clearContent();
            this.navContext = navContext;
            fireEvent( AnalystActionModelEvent.Type.NAV_CONTEXT_CHANGED );
            requestContent( navContext );
            return;
        }
    }

    public void clearContent()
    {
        AnalystActionModel ref;
        if( ( ref = this ).content != null )
        {
            ref.content = null;
        }
        // The service is asked to cancel for the current context whenever one is set, even if no
        // content has arrived yet.
        if( ref.navContext != null )
        {
            getClient().getServices().getAnalystActionService().cancelRequest( navContext );
        }
    }

    public void refresh()
    {
        // Re-requests without clearing or firing an event; the old content stays until
        // applyContent replaces it.
        requestContent( navContext );
    }

    private void requestContent( NavContext navContext )
    {
        // lastDate is recorded before the request is sent, so dateChanged treats this date as
        // already requested from this point on.
        lastDate = navContext.getPeriod().getFormattedDate();
        getClient().getServices().getAnalystActionService().requestContent( navContext, new ContentRequestListener( this ) );
    }

    private void applyContent( PricingLoader loader )
    {
        AnalystActionModel ref;
        // A matching loader replaces the content silently, with no event fired here; a mismatching
        // one leaves content unchanged and is only logged.
        if(  ( ref = this ).matches( ref.navContext, loader ) )
        {
            ref.content = loader;
            return;
        } else
        {
            StringUtils.logError( (new StringBuilder()).append( "AnalystActionList content does not match nav context: " ).append( navContext ).toString() );
            return;
        }
    }

    private boolean matches( NavContext newContext, PricingLoader loader )
    {
        // A null loader never matches.
        return loader != null && newContext.matches( loader.getCategory(), loader.getPeriod() );
    }

    public void addListener( AnalystActionModelListener listener )
    {
        listeners.add( listener );
    }

    public void removeListener( AnalystActionModelListener listener )
    {
        listeners.remove( listener );
    }

    public void fireEvent( AnalystActionModelEvent.Type type )
    {
        fireEventWithMessage( type, null );
    }

    public void fireEventWithMessage( AnalystActionModelEvent.Type type, String messsage )
    {
        dispatchEvent( type, messsage );
    }

    private void dispatchEvent( AnalystActionModelEvent.Type type, String message )
    {
        // Listeners are never called on the firing thread; delivery goes through runInUiThread.
        StringUtils.runInUiThread( new ModelEventNotifier( this, type, message ) );
    }

    @Override
    public void addListener( WintabEventListener wintabeventlistener )
    {
    }

    @Override
    public void removeListener( WintabEventListener wintabeventlistener )
    {
    }

    /** The same as addListener: wintab listeners are not kept. */
    @Override
    public void addWintabListener( WintabEventListener wintabeventlistener )
    {
        addListener( wintabeventlistener );
    }

    @Override
    public void removeWintabListener( WintabEventListener wintabeventlistener )
    {
        removeListener( wintabeventlistener );
    }

    public ListModel createListModel( AnalystActionFilter filter )
    {
        return new AnalystActionListModel( this, filter );
    }

    public ListModel createDefaultListModel()
    {
        // Same as createListModel with AnalystActionFilter.DEFAULT.
        return new AnalystActionListModel( this, AnalystActionFilter.DEFAULT );
    }

    @Override
    public Set<NewsFeed> getNewsFeeds()
    {
        // A new set is built on each call, holding just the single feed from getNewsService.
        Set feeds = new HashSet();
        feeds.add( getNewsService() );
        return feeds;
    }

    static void setObserving( AnalystActionModel model, boolean observing )
    {
        model.setObserving( observing );
    }

    static void applyContent( AnalystActionModel model, PricingLoader loader )
    {
        model.applyContent( loader );
    }

    /**
     * Package-level static accessors give helper classes here, such as ModelEventNotifier and
     * AnalystActionListModel, access to private state; getListeners returns the live set, not a
     * copy.
     */
    static Set<AnalystActionModelListener> getListeners( AnalystActionModel model )
    {
        return model.listeners;
    }

    static PricingLoader getContent( AnalystActionModel model )
    {
        return model.content;
    }

    static ClientContext getClientStatic()
    {
        return getClient();
    }

}
