package altatec.chart;

import ia.altatec.model.AltaTecPanel;

import veldaren.wintab.ModelSourcedEvent;

/**
 * Event sourced from an AltaTecPanel, carrying a BotAction as its data.
 */
public final class ModelAgentPair
extends ModelSourcedEvent<AltaTecPanel, BotAction> {

	public ModelAgentPair(AltaTecPanel source, BotAction data) {
		super( source, data);
	}

	/** The action the event carries. */
	public BotAction getBotAction() {
		return getData();
	}
}
