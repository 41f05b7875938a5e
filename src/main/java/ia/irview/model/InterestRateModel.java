package ia.irview.model;

import com.ib.jolt.ref.interest.InterestRateValue;

/**
 * The model a forward rate chart draws: the content with its display flags and the current rate
 * curve.
 */
public interface InterestRateModel extends ForwardRateDialogModel {

	ContentInterestRateView getContent();

	/** The current curve; null until the first one arrives. */
	InterestRateValue getTermStructure();

	/** Tells the listeners about a view event. */
	void fireEvent(ModelEvent event);
}
