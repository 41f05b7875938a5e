/*
 * Finishes a combo center open that waited on a conid lookup, opening the center whether the
 * lookup succeeds or fails.
 */
package jalrorio.data;

import java.awt.Window;

import jclient.ComboSpec;
import jclient.Contract2;
import jclient.WatchlistSource;

import trader.common.data.ContractCallback;

final class ComboCenterAcceptor implements ContractCallback {
	
	final WatchlistSource origin;
	final ComboSpec request;
	final Window window;
	final ComboLauncherStrategy launcher;
	final Contract2 combo;
	
	ComboCenterAcceptor(WatchlistSource w, ComboSpec r, Window win, ComboLauncherStrategy lauch, Contract2 cont2) {
		this.origin=w;
		request=r;
		window=win;
		launcher=lauch;
		combo=cont2;
	}
			
	@Override
	public void onError(String message) {
		ComboCenterLauncher.getClientHandle().openComboCenter(origin, request, ComboCenterLauncher.comboCallbackFor(window), launcher);
	}
	@Override
	public void onContract(Contract2 ec) {
		// On success the spec takes the found conid and the summary model links the original
		// combo's conid to it before opening; on error the spec opens unchanged.
		request.setConid(ec.conid());
		ComboCenterLauncher.getClientHandle().symbolUtils().summaryModel().link(combo.conid(), ec.conid());
		ComboCenterLauncher.getClientHandle().openComboCenter(origin, request, ComboCenterLauncher.comboCallbackFor(window), launcher);
		
	}
}
