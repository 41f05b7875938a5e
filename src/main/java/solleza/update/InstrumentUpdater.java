/*
 * Ties an updater to one instrument and to a price subscriber built from that instrument's
 * contract id. Instrument changes arriving through updateInstrument or updateInstruments set an
 * active flag through setActive. setActive returns a snapshot range from createSnapshot only when
 * the flag actually changes. The base class's instrument-changed notification is sent only when
 * the instrument matches. Start, stop and period closing go straight to the subscriber, and
 * anyChanged screens bar values before subclasses store them.
 */
package solleza.update;

import java.util.List;
import java.util.Objects;

import jclient.Contract2;
import jclient.InstrumentState;

import solleza.Session;
import solleza.StatusUtils;

public abstract class InstrumentUpdater extends RecipientUpdater {
	
	protected final Contract2 instrument;
	
	private boolean active;
	
	protected final boolean isActive()
	{
		return active;
	}
	
	protected final MarkerPriceSubscriber dataProvider;
	
	public InstrumentUpdater(Session sessionClosure, Contract2 instrx, Settings2 chartInfoClosure)
	{
		super(sessionClosure);
		this.instrument = instrx;
		dataProvider = new MarkerPriceSubscriber(instrx.getContractId(), chartInfoClosure);
	}
	
	@Override
	public DataRange updateInstrument(Contract2 instrx)
	{
		boolean active = Objects.equals(instrument, instrx);
		// For a non-matching instrument, setActive receives the current flag, so it returns null
		// and changes nothing.
		DataRange results = active ? setActive(true) : setActive(this.active);
		if(active)
		{
			super.updateInstrument(instrx);
		}
		
		return results;
	}
	
	@Override
	public DataRange updateInstruments(List<Contract2> instruments)
	{
		boolean active = instruments.contains(instrument);
		// A list that holds the instrument clears the flag; a snapshot, with zoomedToNow false, is
		// made only if the flag was set.
		DataRange results = active ? setActive(false) : setActive(this.active);
		if(active)
		{
			super.updateInstruments(instruments);
		}
		
		return results;
	}
	
	private DataRange setActive(boolean newActive)
	{
		if(this.active == newActive)
		{
			return null;
		}
		this.active = newActive;
		return createSnapshot(newActive);
	}
	
	protected DataRange createSnapshot(boolean zoomedToNow)
	{
		return null;
	}
	
	@Override
	public void start()
	{
		dataProvider.start();
	}
	
	@Override
	public void stop()
	{
		dataProvider.stop();
	}
	
	@Override
	protected void processUpdate(GraphUpdate update)
	{
		super.processUpdate(update);
		
		if(update == null)
		{
			return;
		}
		// The subscriber's period is closed only after the base class has handled the update.
		if(update.getAction() == GraphUpdateInfo$UpdateAction.CLOSE_PERIOD)
		{
			dataProvider.closePeriod();
		}
	}
	
	@Override
	public void closePeriod()
	{
		dataProvider.closePeriod();
	}
	
	private boolean hasValidData()
	{
		if(dataProvider == null)
		{
			return false;
		}
		InstrumentState state = dataProvider.getState();
		if(state == null)
		{
			return false;
		}
		state = dataProvider.getState();
		return StatusUtils.isValid(state.getStatus());
	}
	
	// False if a value is Double.MAX_VALUE, or if a value is negative while the data provider has no valid data
	protected boolean anyChanged(double... events)
	{
		boolean checked = false;
		boolean valid = false;
		for(double evt : events)
		{
			if(evt == Double.MAX_VALUE)
			{
				return false;
			}
			if(evt < 0.0)
			{
				if(!checked)
				{
					// Data validity is looked up at most once per call, on the first negative
					// value. For example, (1.5, -1, 2) gives true with valid data and false
					// without, and a call with no values gives true.
					valid = hasValidData();
					checked = true;
				}
				if(!valid)
				{
					return false;
				}
			}
		}
		return true;
	}
	
	@Override
	protected String describe()
	{
		return "bar," + super.describe();
	}
	
}
