/*
 * Window hosting the price PDF tool. The constructor checks permission, loads the tool class by
 * name, trying the class path first and then pricepdf.jar from the settings' jar directory, and
 * adopts the tool's content pane as its own. Hibernating and destroying save the settings and pass
 * the flag to the window state; the pink and observer hooks do nothing.
 */
package nia.gui;

import com.ib.jolt.util.GuiIf;
import com.ib.jolt.util.JarLoader;

import jclient.BaseWindow;
import jclient.ClientContext;

import jfix.AppConfig;

import pelbetec.ActionException;

import belvalio.Settings;

import trader.common.AppMode;
import trader.common.Icons;
import trader.common.factory.OnDemandToolWindow;

/** The price PDF tool's main window. */
@SuppressWarnings("serial")
public class PricePdfWindow extends BaseWindow implements OnDemandToolWindow {
	public static final String	NAME	= "PricePdf";
	public static final String	TITLE	= "Price PDF Tool";

	/** Ctor. */
	public PricePdfWindow() throws ActionException {
		super( ClientContext.getInstance(), NAME, Icons.PRICE_PDF, AppMode.DEFAULT);

		// Checked before any loading; a user without permission gets notAuthorised and no window.
		if ( !((AppConfig) ClientContext.getInstance().getConfig()).hasPermission() )
			throw ActionException.notAuthorised();

		// load the tool from the class path, else from its jar
		GuiIf dlg = null;
		try {
			dlg = (GuiIf) Class.forName( "com.ib.pdf.PricePdfTool").newInstance();
		} catch ( Throwable ex) {
			// Any Throwable from the first attempt, such as a missing class or a failed cast,
			// falls back to the jar; if that fails too, the trace is printed and notAccessible is
			// thrown.
			try {
                dlg = (GuiIf)JarLoader.getInstance().loadClassFromJar( Settings.getJarDirectory(), "pricepdf.jar", "com.ib.pdf.PricePdfTool").newInstance();
			} catch ( Throwable ex2) {
				ex2.printStackTrace();
				throw ActionException.notAccessible();
			}
		}
		setContentPane( dlg.getContentPane() );

		setTitle( TITLE);
		setWindowIcon( Icons.PRICE_PDF);

		// Packs after the content pane is set so the window fits the tool's layout; saved settings
		// are applied last.
		pack();
		addWindowListener( new PricePdfWindowListener( this) );
		applySettings();
	}

	/** Override. */
	@Override
    public void prepareToHibernate( boolean hibernate) {
		scrapeSettings();
		getWindowState().hibernate( hibernate);
	}

	/** Override. */
	@Override
    public void destroyWindow( boolean noPromptIn) {
		beforeDestroy();

		// Suppresses the prompt only when the caller asks and the window is visible; that flag
		// drives hibernation before dispose.
		boolean noPrompt = noPromptIn && isVisible();

		prepareToHibernate( noPrompt);
		dispose();
	}

	/** Override. */
	@Override
    public void goPink( boolean pinking) {
	}

	/** Override. */
	@Override
    public void checkObservers() {
	}
}
