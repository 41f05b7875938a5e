package feature.configure.plugins.custom;

import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import feature.configure.ConfigStore;
import jclient.ClientContext;

/**
 * Settings panel whose shown routes depend on the restriction properties (paid news, paid
 * research, restricted exchanges). A change of such a property marks the panel dirty; a panel
 * that is on screen must be reloaded, a hidden one reloads when it is shown again.
 */
public class PdfSettingsPanel extends JPanel {

	private boolean dirty;
	private boolean loaded;
	private final PropertyChangeListener restrictionListener = new RestrictionPropertyListener(this);

	public PdfSettingsPanel() {
		super(new java.awt.BorderLayout());
	}

	/** The listener to register for the restriction properties of the session. */
	public PropertyChangeListener getRestrictionListener() {
		return restrictionListener;
	}

	/** True when the panel shows loaded settings on screen, so a restriction change must reload it. */
	static boolean needsReload(PdfSettingsPanel panel) {
		return panel != null && panel.loaded && panel.isShowing();
	}

	/** Marks the panel's shown settings out of date; they are reloaded when the panel is shown. */
	static void markDirty(PdfSettingsPanel panel) {
		if (panel != null) {
			panel.dirty = true;
		}
	}

	/** The session settings whose store carries the route filter. */
	static Routes appForRoutes() {
		return new Routes(ClientContext.getInstance());
	}

	public boolean isDirty() {
		return dirty;
	}

	/** Called once the panel shows the current settings. */
	public void setLoaded() {
		loaded = true;
		dirty = false;
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (dirty) {
			dirty = false;
			appForRoutes().getConfigStore().getSettings().getFilter().apply();
		}
	}

	/** The session's settings as the route filter sees them. */
	static final class Routes {
		private final ClientContext app;

		Routes(ClientContext app) {
			this.app = app;
		}

		ConfigStore getConfigStore() {
			return app.getConfiguration().getStore();
		}
	}
}
