/*
 * Action that opens a 3D implied-volatility surface for a contract. openSurface checks that the
 * contract is allowed and builds query parameters: the web form when the web config is enabled,
 * otherwise encoded volatility commands. It then launches the page through SsoAction, or, when
 * direct access is on, opens the VOL_SURFACE URL in the browser manager. openSurfaceWeb builds the
 * same parameters but hands the resulting URL to a callback instead of opening it. perform
 * resolves the contract from the component and calls openSurface.
 */
package ia.altatec;

import com.ib.jolt.util.Sets;
import com.ib.jolt.util.Strings;
import com.ib.jolt.util.log.LogWriter;

import feature.ssoserver.SsoAction;

import ia.AppContext;
import app.portfolio.IAUsageStatistics.IaFeature;
import ia.altatec.model.Constraints;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Set;
import java.util.function.Consumer;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.action.WebBrowserAction;

import jfix.ColumnFilter;

import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionHandler;

import jutils.StringUtils;

import trader.common.WebEndpoints;

public class OptIvSurfaceAction extends HotkeyAction implements SelectionHandler {
	public OptIvSurfaceAction() {
		super("3D_Surface", true, ApplicationMode.FINANCIAL_DATA);
	}

	/**
	 * Always true, so isAllowed depends only on Constraints.accept.
	 */
	public static boolean isSurfaceEnabled() {
		return true;
	}

	public static boolean isAllowed(Contract2 currContract) {
		return isSurfaceEnabled() && Constraints.accept( currContract);
	}
	
	private static ClientContext app() {
		return ClientContext.getInstance();
	}

	public static boolean isWebAvailable() {
		return app().config().isWebEnabled();
	}
	
	public static void openSurface(Contract2 contract, Component content) {
		if( !OptIvSurfaceAction.isAllowed( contract) ) {
			return;
		}
		String params = isWebAvailable()
			? buildWebParams( contract, false)
			: buildTwsParams( contract);
		// UrlSettings is consulted only when the StringUtils direct flag is false.
		boolean useAwsApi = StringUtils.isWebDirect();
		if (useAwsApi == false) {
			useAwsApi = twslaunch.trader.common.url.UrlSettings.getInstance().current().isDirect();
		}
		if (useAwsApi == false) {
			SsoAction.instance.launch( params, new SsoFailureNotice( content) );
		}
		else {
			String argument = WebEndpoints.VOL_SURFACE.getUrl() + "?" + params;
			// Any failure in the manager lookup, the cast or open is logged, and usage is still
			// recorded below.
			try {
				( (WebBrowserAction) app().managers().get("WebBrowserMgr") ).open( argument, true);
			} catch (Exception ex) {
				StringUtils.logError( ex);
			}
		}
		// Recorded on every allowed call, but skipped when the early return above is taken.
		AppContext.getInstance().usageStatistics().record( IaFeature.VOLATILITY_SURFACE_3D);
	}

	public static void openSurfaceWeb(Contract2 contract, Consumer<String> callback, Component content) {
		if( isAllowed( contract) ) {
			AppContext.getInstance().usageStatistics().record( IaFeature.VOLATILITY_SURFACE_WEB_3D_IN_TWS);
			String params = isWebAvailable()
				? buildWebParams( contract, true)
				: buildTwsParams( contract);
			boolean useAwsApi = StringUtils.isWebDirect();
			if (useAwsApi == false) {
				useAwsApi = twslaunch.trader.common.url.UrlSettings.getInstance().current().isDirect();
			}
			if (useAwsApi == false) {
				// The resolved URL reaches the caller through callback; failures go to
				// SurfacePageSsoCallback on the component.
				SsoAction.instance.resolve( params, new SurfacePageSsoCallback( content), callback);
			}
			else {
				callback.accept( WebEndpoints.VOL_SURFACE.getUrl() + "?" + params);
			}
		}
	}

	/**
	 * Produces the t, s and ba parameters joined by "&". Because they come from a HashSet, their
	 * order is not fixed. For conid 123 on SMART, s encodes
	 * "cmd=voldump^surf=123^exch=SMART^;\r\n".
	 */
	protected static String buildTwsParams(Contract2 currContract) {
		final Set<String> args = Sets.newHashSet(3);
		final String cc = "t=" + encodeBase64Url( currContract.getTicker( false) );
		final String s = "s=" + encodeCommand( "surf=" + currContract.getConid() + "^exch=" + currContract.getExchange() );
		// Linked contracts request bid/ask for both the underlying and the contract, as
		// "underlyingConid,conid".
		final String param = currContract.getFilter() == ColumnFilter.LINKED
			? currContract.getUnderlyingConid() + "," + currContract.getConid()
			: String.valueOf( currContract.getConid() );
		final String ba = "ba=" + encodeCommand( "bidask=" + param); 
		args.add( cc);
		args.add( s);
		args.add( ba);
		final String joined = Strings.join( "&", args);
		if (!StringUtils.isActive() ) {
			AltaTecContent.setFlags( new int[4]);
		}
		return joined;
	}

	/**
	 * Result starts with "&" and is ordered hide, theme, f, c. Example: out true, dark theme, not
	 * a future, conid 123 gives "&hide&theme=DARK&f=false&c=" followed by the encoded "123".
	 */
	public static String buildWebParams(Contract2 currContract, boolean out) {
		final String conId = String.valueOf( currContract.getConid() );
		final String mode  = ClientContext.instance().settings().isDarkTheme() ? "DARK" : "LIGHT";
		final String c     = "&c="     + encodeBase64Url( conId);
		final String f     = "&f="     + Boolean.toString( currContract.isFuture() );
		final String theme = "&theme=" + mode;
		final String hide  = out ? "&hide" : "";
		return hide + theme + f + c;
	}
	
	private static String encodeCommand(String tickers) {
		return encodeBase64Url(
				"cmd=" + "voldump" + "^" + tickers + "^" + ";\r\n");
	}

	public static String encodeBase64Url(final String v) {
		// getBytes uses the platform default charset. The URL-encoding step turns the Base64
		// characters '+', '/' and '=' into percent escapes.
		String base64 = Base64.getEncoder().encodeToString( v.getBytes() );
		try {
			base64 = URLEncoder.encode( base64, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogWriter.Warn( OptIvSurfaceAction.class, e);
		}
		return base64;
	}

	@Override public boolean isVisible(SelectionGroup selection) { return isSurfaceEnabled() ; }
	/**
	 * Null selection is rejected before its contract is read.
	 */
	@Override public boolean isApplicable(SelectionGroup selection) { return selection != null && Constraints.accept( selection.getContract() ); }
	@Override public void perform(ClientContext clientContext, Component content) {
		final Contract2 currContract = contractOf( content);
		openSurface( currContract, content);
	}
}
