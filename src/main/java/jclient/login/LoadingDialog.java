/*
 * Ownerless 300×100 loading window with a status panel that notifies the settings store when it is
 * disposed.
 */
package jclient.login;

import java.awt.Container;

import jclient.ClientContext;

import veldaren.BaseDialog;
import veldaren.StatusPanel;

import trader.common.tag.Tags;

class LoadingDialog extends BaseDialog {

    private static SettingsStore getSettings() {
        return ClientContext.instance().settingsStore();
    }

    LoadingDialog() {
        super( null );

        final Container c = getContentPane();
        c.add( new StatusPanel(Tags.LOADING_MESSAGE.caption(), true) );

        final int w = 300;
        final int h = 100;
        setSize( w, h );
        setTitle(Tags.LOADING_TITLE.text());
        // A null reference centres the window on the screen.
        setLocationRelativeTo( null );
    }

    @Override
    public void dispose() {
        super.dispose();
        // Runs after super.dispose(), so the window is already closed when the store reacts.
        getSettings().onLoadingClosed();
    }
}
