package com.ib.nia.omed.model;

import com.ib.nia.model.data.DataKey;
import com.ib.nia.omed.model.control.ModelState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The curve datasets of the loaded hierarchy by their expiry key. Listeners are told when a
 * dataset is added or removed.
 */
public class ModelStore {

	private final Map<DataKey, CurveDataset> datasets = new HashMap<>();
	private final List<ModelState> listeners = new CopyOnWriteArrayList<>();

	/** Files the dataset under the key; a dataset already there is replaced. */
	public void put(DataKey key, CurveDataset dataset) {
		synchronized (datasets) {
			datasets.put(key, dataset);
		}
		for (ModelState l : listeners) {
			l.datasetAdded(key, dataset);
		}
	}

	/** Drops the dataset of the key. */
	public void remove(DataKey key) {
		CurveDataset old;
		synchronized (datasets) {
			old = datasets.remove(key);
		}
		if (old != null) {
			for (ModelState l : listeners) {
				l.datasetRemoved(key, old);
			}
		}
	}

	public CurveDataset get(DataKey key) {
		synchronized (datasets) {
			return datasets.get(key);
		}
	}

	public List<CurveDataset> getDatasets() {
		synchronized (datasets) {
			return new ArrayList<>(datasets.values());
		}
	}

	public void addListener(ModelState listener) {
		listeners.add(listener);
	}

	public void removeListener(ModelState listener) {
		listeners.remove(listener);
	}
}
