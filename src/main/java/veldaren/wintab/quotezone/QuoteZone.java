/*
 * Follows a quote source: the zone takes its contract from the source's current quote when built,
 * registers as a child of the source when the source hosts listeners, and builds its panel last.
 * Changing the contract reports it back to the source and then fires EC_CHANGED to the zone's
 * listeners. destroy undoes the registration, tears the panel down and drops the listeners.
 */
package veldaren.wintab.quotezone;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.font.FontType;

import jclient.Contract2;
import jclient.ContractRecord;
import jclient.record.KeepAlivePreference;

import veldaren.wintab.ContractSource;
import veldaren.wintab.ListenerHost;
import veldaren.wintab.QuoteSource;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabListener;

/**
 * Quote zone fed by a quote source: follows the contract of the source's current quote and shows
 * it in a QuoteZonePanel.
 */
public class QuoteZone implements ContractSource, WintabListener
{
	private final QuoteSource source;
	private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
	private final QuoteZonePanel panel;
	private volatile Contract2 contract;

	public QuoteZone(final QuoteSource source, final KeepAlivePreference keepAlivePreference, final FontType fontType)
	{
		this.source = source;
		// A null current quote leaves the zone without a contract. The contract is set before the
		// panel is built, so the zone already holds it when it is passed to the panel.
		this.contract = contractOf(source.getCurrentQuote());
		// the source tells its children when its quote changes
		if (source instanceof ListenerHost)
		{
			((ListenerHost) source).addChild(this);
		}
		this.panel = new QuoteZonePanel(this, keepAlivePreference, fontType);
	}

	private static Contract2 contractOf(final ContractRecord quote)
	{
		return quote == null ? null : quote.getContract();
	}

	/** The model the zone shows; a contract source for links and selectors. */
	public ContractSource getModel()
	{
		return QuoteZonePanel.getModel(panel);
	}

	public QuoteZonePanel getPanel()
	{
		return panel;
	}

	public Component getComponent()
	{
		return panel.getComponent();
	}

	public QuoteSource getSource()
	{
		return source;
	}

	@Override
	public Contract2 getContract()
	{
		return contract;
	}

	@Override
	public void changeContract(final Contract2 contract)
	{
		setMode(contract);
	}

	@Override
	public Contract2 getMode()
	{
		return contract;
	}

	@Override
	public boolean isCompatible(final Contract2 contract)
	{
		// Any non-null contract is accepted.
		return contract != null;
	}

	@Override
	public void setMode(final Contract2 contract)
	{
		// Compares references, not equals. Passing the same contract object, or null while none is
		// set, neither calls the source nor fires an event.
		if (contract == this.contract)
		{
			return;
		}
		this.contract = contract;
		// A null contract reaches the source as a null record; otherwise it is wrapped in a new
		// ContractRecord.
		source.onContractChanged(contract == null ? null : new ContractRecord(contract));
		fire(WintabEvent.EC_CHANGED);
	}

	private void fire(final WintabEvent event)
	{
		// Iterates a copy-on-write snapshot, so a listener may add or remove listeners while an
		// event is being fired.
		for (WintabEventListener listener : listeners)
		{
			listener.onEvent(event);
		}
	}

	@Override
	public void addListener(final WintabEventListener listener)
	{
		// Null listeners are ignored, and a listener already present is not added a second time.
		if (listener != null && !listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(final WintabEventListener listener)
	{
		listeners.remove(listener);
	}

	/** Stops following the source and tears the panel down. */
	public void destroy()
	{
		// Mirrors the constructor's registration.
		if (source instanceof ListenerHost)
		{
			((ListenerHost) source).removeChild(this);
		}
		panel.destroy();
		listeners.clear();
	}
}
