package com.ib.nia.omed.model.control;

import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.hierarchy.ExpiryNode;
import com.ib.nia.omed.model.hierarchy.HierarchyNode;
import com.ib.nia.omed.view.volcurve.DatasetBinder;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The commands of a volatility curve plot over its curve datasets: editing the curves by hand,
 * applying or ignoring the edits, refitting and saving the model curves, switching between
 * frontend and backend mode and resetting the zoom of the chart panel. Each command says whether
 * it can run on the datasets' current state.
 */
public class ModelController {

	private final DatasetBinder binder;
	private CurveDataset[] datasets = null;

	public ModelController(DatasetBinder binder) {
		this.binder = binder;
	}

	public synchronized CurveDataset[] getDatasets() {
		return datasets;
	}

	public synchronized void setDatasets(CurveDataset[] datasets) {
		this.datasets = datasets;
	}

	private CurveDataset[] datasets() {
		CurveDataset[] current = getDatasets();
		return current == null ? new CurveDataset[0] : current;
	}

	private boolean isEditing() {
		for (CurveDataset ds : datasets()) {
			if (ds.isEditing()) {
				return true;
			}
		}
		return false;
	}

	private boolean isModified() {
		for (CurveDataset ds : datasets()) {
			if (ds.isEditing() && ds.isModified()) {
				return true;
			}
		}
		return false;
	}

	/** A curve can be edited once its model arrived, when it may be edited and is not edited yet. */
	public boolean canEdit() {
		for (CurveDataset ds : datasets()) {
			if (!ds.isEditing() && ds.hasModel() && (ds.isEditable() || canFrontendMode())) {
				return true;
			}
		}
		return false;
	}

	/** Starts editing the curves that have a model. */
	public void startEdit() {
		for (CurveDataset ds : datasets()) {
			if (ds.hasModel() && ds.isEditable()) {
				ds.setEditing(true);
			}
		}
	}

	public boolean canExitEdit() {
		return isEditing();
	}

	/** Ends editing; edits that were not applied are dropped. */
	public void exitEdit() {
		for (CurveDataset ds : datasets()) {
			if (ds.isEditing()) {
				if (ds.isModified()) {
					ds.reloadModel();
				}
				ds.setEditing(false);
			}
		}
	}

	public boolean canIgnore() {
		return isModified();
	}

	/** Drops the edits: the edited curves take their model's points again. */
	public void ignoreChanges() {
		for (CurveDataset ds : datasets()) {
			if (ds.isEditing() && ds.isModified()) {
				ds.reloadModel();
			}
		}
	}

	public boolean canApply() {
		return isModified();
	}

	/** Sends each edited curve to the service as the curve the user drew. */
	public void applyChanges() {
		VolCurveController controller = VolCurveController.getInstance();
		if (controller == null) {
			return;
		}
		for (CurveDataset ds : datasets()) {
			if (ds.isEditing() && ds.isModified()) {
				controller.pushCurve(ds.getCurve());
			}
		}
	}

	/** Refitting asks the service for a new model, so it is offered outside editing only. */
	public boolean canRefit() {
		if (isEditing()) {
			return false;
		}
		for (CurveDataset ds : datasets()) {
			if (ds.isLoaded() || ds.hasModel()) {
				return true;
			}
		}
		return false;
	}

	public void refit() {
		VolCurveController controller = VolCurveController.getInstance();
		if (controller == null) {
			return;
		}
		for (CurveDataset ds : datasets()) {
			controller.refitVolCurve(ds);
		}
	}

	public boolean canSave() {
		if (isEditing()) {
			return false;
		}
		for (CurveDataset ds : datasets()) {
			if (ds.hasModel()) {
				return true;
			}
		}
		return false;
	}

	/** Stores the model curves in the curve history. */
	public void save() {
		VolCurveController controller = VolCurveController.getInstance();
		if (controller == null) {
			return;
		}
		for (CurveDataset ds : datasets()) {
			if (ds.hasModel()) {
				controller.saveVolCurve(ds);
			}
		}
	}

	public boolean canResetZoom() {
		return binder != null && binder.getChart() != null && datasets().length > 0;
	}

	/** Shows the whole curves again. */
	public void resetZoom() {
		if (binder != null) {
			binder.restoreAutoBounds();
		}
	}

	/** Frontend mode (curves computed here) can be chosen while a curve is computed on the server. */
	public boolean canFrontendMode() {
		for (CurveDataset ds : datasets()) {
			if (ds.isBackend()) {
				return true;
			}
		}
		return false;
	}

	/** Backend mode can be chosen while a curve is computed here and not edited. */
	public boolean canBackendMode() {
		for (CurveDataset ds : datasets()) {
			if (!ds.isBackend() && !ds.isEditing()) {
				return true;
			}
		}
		return false;
	}

	/** Computes the curves here (frontend) or on the server (backend), on their current channel. */
	public void setFrontendMode(boolean frontend) {
		VolCurveController controller = VolCurveController.getInstance();
		Channel.Mode mode = frontend ? Channel.Mode.Frontend : Channel.Mode.Backend;
		for (CurveDataset ds : datasets()) {
			if (ds.isBackend() == frontend && !ds.isEditing()) {
				ChannelMode current = ds.getChannelMode();
				ds.setChannelMode(new ChannelMode(current == null ? null : current.channel(), mode));
				if (controller != null) {
					controller.switchVolCurveModel(ds);
				}
			}
		}
	}

	/** The stored curves of the datasets' expiries, newest last as the expiries hold them. */
	public List<HierarchyNode> getHistory() {
		List<HierarchyNode> history = new ArrayList<>();
		for (CurveDataset ds : datasets()) {
			ExpiryNode node = ds.getNode();
			if (node != null && node.getNodes() != null) {
				history.addAll(node.getNodes());
			}
		}
		return history;
	}
}
