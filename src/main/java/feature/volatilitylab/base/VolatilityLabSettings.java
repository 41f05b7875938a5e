package feature.volatilitylab.base;

import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import jfix.VolType;

/**
 * The settings the volatility lab charts share: the volatility units. They follow the client's
 * "Volatility Units" property; on a change the units are read again from their source and the
 * registered refresh listeners run.
 */
public class VolatilityLabSettings {

	private final PropertyChangeSupport unitsProperty;
	private final Supplier<VolType> unitsSource;
	private final VolatilityUnitsListener unitsListener = new VolatilityUnitsListener(this);
	private final List<Runnable> refreshListeners = new CopyOnWriteArrayList<>();
	private volatile VolType units;

	/**
	 * Settings that listen to the units property and read the current units from the source.
	 */
	public VolatilityLabSettings(PropertyChangeSupport unitsProperty, Supplier<VolType> unitsSource) {
		this.unitsProperty = unitsProperty;
		this.unitsSource = unitsSource;
		this.units = readUnits();
		unitsProperty.addPropertyChangeListener(unitsListener);
	}

	/** The volatility units the charts show. */
	public VolType getUnits() {
		return units;
	}

	/** True when volatilities are shown per trading day rather than per year. */
	public boolean isDaily() {
		return units == VolType.DAILY;
	}

	/** Registers a listener run after each change of the settings. */
	public void addRefreshListener(Runnable listener) {
		refreshListeners.add(listener);
	}

	public void removeRefreshListener(Runnable listener) {
		refreshListeners.remove(listener);
	}

	/** Runs every refresh listener. */
	public void refresh() {
		for (Runnable listener : refreshListeners) {
			listener.run();
		}
	}

	/** Stops following the units property and drops the listeners. */
	public void dispose() {
		unitsProperty.removePropertyChangeListener(unitsListener);
		refreshListeners.clear();
	}

	private VolType readUnits() {
		VolType current = unitsSource.get();
		return current != null ? current : VolType.DEFAULT;
	}

	/** Reads the current units from the source into the settings. */
	static void applyUnits(VolatilityLabSettings owner) {
		owner.units = owner.readUnits();
	}
}
