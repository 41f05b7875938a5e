package ia.termstruct;

import com.ib.jolt.ref.contract.ContractID;

import java.util.List;
import java.util.Map;

import veldaren.wintab.WintabEventListener;

/**
 * What a term structure chart draws: the datasets of each contract, and the listeners told when
 * they or the selection behind them change.
 *
 * @param <D> the type of the datasets
 */
public interface TermStructDataSource<D extends TermStructSeriesDataset> {

    /** The datasets drawn, by the contract they belong to, in drawing order. */
    Map<ContractID, List<D>> getDatasets();

    /** Whether anything (an expiry of a date) is selected to be drawn. */
    boolean hasSelection();

    void addListener(WintabEventListener listener);

    void removeListener(WintabEventListener listener);
}
