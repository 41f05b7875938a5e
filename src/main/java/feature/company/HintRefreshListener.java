package feature.company;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import jfix.FixLogon;

import twslaunch.trader.common.Subscription;

/**
 * Rebuilds the sample-products hint of the ticker search dialog after each logon, when the
 * server's settings (the hint's base address) are known again. Destroying it stops that.
 */
class HintRefreshListener implements jutils.Listener<FixLogon>, Subscription
{
    final CompanyTickerSearchDialog dialog;
    private ClientContext session;

    HintRefreshListener( CompanyTickerSearchDialog dialog )
    {
        this.dialog = dialog;
    }

    /** Starts hearing the session's logons; returns this listener as the subscription. */
    Subscription subscribe( ClientContext session )
    {
        this.session = session;
        session.addListener( this );
        return this;
    }

    @Override
    public void onStateChanged( FixLogon logon )
    {
        SwingUtilities.invokeLater( () -> CompanyTickerSearchDialog.refreshHintPaneOf( this.dialog ) );
    }

    @Override
    public void destroy()
    {
        if ( this.session != null )
        {
            this.session.removeListener( this );
            this.session = null;
        }
    }
}
