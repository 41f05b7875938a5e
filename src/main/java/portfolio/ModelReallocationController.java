package portfolio;

import jalrotor.def.AccountSpec;

/**
 * Reallocation of a models portfolio: only values that carry a model are handled.
 */
class ModelReallocationController extends ReallocationController {

	ModelReallocationController(ModelsPortfolioPanel panel) {
		super(panel);
	}

	@Override
	public boolean handles(String modelId) {
		return modelId != null && !modelId.isEmpty() && super.handles(modelId);
	}

	/** True when the spec names a model this controller handles. */
	boolean handles(AccountSpec spec) {
		return spec != null && handles(spec.getModelId());
	}
}
