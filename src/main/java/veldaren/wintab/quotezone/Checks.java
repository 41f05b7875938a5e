package veldaren.wintab.quotezone;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import app.marketdata.MarketDataType;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.KeepAlivePreference;

import jutils.StringUtils;

import trader.common.tag.Tag;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * The permission card of the quote zone: for a contract whose market data the user is not
 * entitled to, a button that requests the data. Rebuilt when the contract or its permissions
 * change.
 */
class Checks extends JPanel
{
	private static final Tag REQUEST_DATA = new Tag("Request_Market_Data");

	final WintabQuoteModel model;
	final KeepAlivePreference preference;
	private final PermissionModel permissionModel = new PermissionModel();

	Checks(final WintabQuoteModel model, final KeepAlivePreference preference)
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		this.model = model;
		this.preference = preference;
		setOpaque(false);
		model.addListener(new WintabEventListener()
		{
			@Override
			public void onEvent(final WintabEvent event)
			{
				if (event instanceof WintabQuoteEvent
						&& ((WintabQuoteEvent)event).getType() != WintabQuoteEvent.Type.PERMISSION_BUTTONS_SHOWN
						&& ((WintabQuoteEvent)event).getType() != WintabQuoteEvent.Type.DATA)
				{
					rebuild();
				}
			}
		});
	}

	static WintabQuoteModel getModel(final Checks panel)
	{
		return panel.model;
	}

	PermissionModel getPermissionModel()
	{
		return permissionModel;
	}

	/** Builds the buttons for the contract the model shows, and announces them once shown. */
	void rebuild()
	{
		removeAll();
		permissionModel.clear();
		final Contract2 contract = model.resolveContract();
		if (!Contract2.isNull(contract) && !contract.getRecords().getState(preference).isEntitled())
		{
			final JButton button = new JButton(REQUEST_DATA.getText());
			button.addActionListener(e -> {
				if (ClientContext.hasInstance())
					ClientContext.getInstance().getContractRegistry().subscribe(contract, MarketDataType.TOP);
			});
			permissionModel.add(button);
			add(button);
		}
		revalidate();
		repaint();
		if (permissionModel.hasButtons())
			StringUtils.invokeLater(new ShowPermissionButtonsTask(this, contract));
	}

	/** The buttons the permission card shows. */
	static final class PermissionModel
	{
		private final List<JButton> buttons = new ArrayList<>();

		void add(final JButton button)
		{
			buttons.add(button);
		}

		void clear()
		{
			buttons.clear();
		}

		boolean hasButtons()
		{
			return !buttons.isEmpty();
		}
	}
}
