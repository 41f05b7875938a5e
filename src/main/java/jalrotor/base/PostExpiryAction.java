/*
 * Runs the post-expiry action for a list of accounts. An empty list shows a localized warning over
 * the client's main frame; any other list opens a PostExpiryDialog with those accounts and the
 * client's current spec.
 */
package jalrotor.base;

import jalrotor.postexpiry.PostExpiryDialog;

import java.util.List;

import jclient.ClientContext;

import ji18n.Language;

import jutils.StringUtils;

class PostExpiryAction implements Runnable {
    final List accounts;
    final PostExpiryPanel owner;
    
    PostExpiryAction(PostExpiryPanel owner, List accounts) {
        this.owner = owner;
        this.accounts = accounts;
    }

	@Override
	public void run() {
		if (accounts.size() == 0) {
			showNoDataWarning();
		} else {
			new PostExpiryDialog(accounts, AccountPage.getClient().getAccountSpec()).setVisible(true);
		}
	}

	protected void showNoDataWarning() {
		StringUtils.showWarning(ClientContext.getInstance().getMainFrame(), Language.getString("Post_Expiration_Margin_Details_not_available"));
	}

}
