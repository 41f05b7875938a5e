package trader.order.confirm;

import java.awt.Window;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;

import jclient.ClientContext;
import jclient.OrderManager;

import belvalio.Settings;

import veldaren.BaseDialog;
import veldaren.OrderListener;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarRegistry;

import trader.common.AppMode;
import trader.common.ComponentUtils;

import twslaunch.trader.common.BaseUICommon;

/**
 * A confirmation window that keeps sidecars beside it, e.g. the performance details a fee section
 * opens. It holds the confirmation's checkbox mode and gives the services the confirmation sends
 * orders through.
 */
public abstract class SidecarProvider extends BaseDialog implements SidecarRegistry {

	private ConfirmConfig config = new ConfirmConfig();

	/** A named dialog of the application mode over the owner, with the title. */
	protected SidecarProvider(ClientContext context, String name, Window owner, String title, boolean modal, AppMode mode) {
		super(owner, title, modal, BaseUICommon.WindowType.DONT_CHANGE_PARENT, mode);
		setName(name);
	}

	/** The "don't display this message again" checkbox of the confirmation. */
	protected abstract JCheckBox getPreviewCheckBox();

	/** Enables or disables the transmit button, logging the reason when disabled. */
	public abstract void setTransmitEnabled(boolean enable, String reason);

	/** Takes the sidecar out of the confirmation's sidecars. */
	public abstract void removeSidecar(SidecarHolder holder);

	@Override
	public void addSidecar(SidecarHolder holder) {
		if (holder != null) {
			putSidecar(holder.getType(), holder);
		}
	}

	@Override
	public void remove(SidecarHolder holder) {
		if (holder == null) {
			return;
		}
		holder.close();
		removeSidecar(holder);
	}

	/** How the checkbox of the confirmation acts. */
	public ConfirmConfig getConfig() {
		return config;
	}

	public void setConfig(ConfirmConfig config) {
		this.config = config != null ? config : new ConfirmConfig();
	}

	/** The checkbox of the dialog, for its listeners. */
	static JCheckBox getCbEnabled(SidecarProvider dialog) {
		return dialog.getPreviewCheckBox();
	}

	/** Applies the user's choice on the checkbox to the transmit button. */
	void applyChoice(boolean enabled, String reason) {
		setTransmitEnabled(enabled, reason);
	}

	/** The services the confirmation sends and cancels orders through. */
	protected Services getServices() {
		return new Services(getClient());
	}

	/** Sizes the dialog to its content and places it over its owner. */
	protected void layoutDialog() {
		pack();
		setLocationRelativeTo(getOwner());
	}

	/** A bar with the primary button followed by the secondary one, aligned to the right. */
	protected OrderListener createButtonBar(JButton primary, JButton secondary) {
		OrderListener bar = new OrderListener();
		bar.setLayout(new BoxLayout(bar, BoxLayout.X_AXIS));
		bar.add(Box.createHorizontalGlue());
		bar.add(primary);
		bar.add(ComponentUtils.createButtonSpacer());
		bar.add(secondary);
		bar.finishLayout();
		return bar;
	}

	/** The session services a confirmation uses. */
	public static final class Services {
		private final ClientContext client;

		Services(ClientContext client) {
			this.client = client;
		}

		/** Whether the session may not send orders: read-only or restricted. */
		public boolean isTransmitBlocked() {
			return client == null || client.isRestricted();
		}

		public OrderManager getOrderManager() {
			return client.getOrderManager();
		}

		public Settings getSettings() {
			return client.getSettings();
		}
	}
}
