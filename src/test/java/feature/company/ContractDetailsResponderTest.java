package feature.company;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.async.ResultCallback;

/** The answer to a company details request: the contract's details, a known stock's details, or the failure. */
class ContractDetailsResponderTest {

    private final List<Object> answers = new ArrayList<>();
    private final ResultCallback<StateUtil> callback = new ResultCallback<StateUtil>() {
        @Override public void onSuccess(StateUtil result) { answers.add(result); }
        @Override public void onFailure(Throwable error) { answers.add(error.getMessage()); }
    };

    @Test
    void arrivedContractWithoutCompanyDataAnswersEmptyOrUnknownForAStock() {
        Contract2 future = new Contract2(977_101, "ZQX1", ColumnFilter.FUT, "CME", "USD");
        new ContractDetailsResponder(future, callback, null).onData(future);
        assertEquals(List.of(StateUtil.EMPTY), answers);

        answers.clear();
        Contract2 stock = new Contract2(977_102, "ZQX2", ColumnFilter.STOCK, "SMART", "USD");
        new ContractDetailsResponder(stock, callback, null).onData(stock);
        assertEquals(List.of(StateUtil.UNKNOWN), answers, "no known stock with the symbol has details");
    }

    @Test
    void aFailedRequestReachesTheCallerWithTheReason() {
        Contract2 stock = new Contract2(977_103, "ZQX3", ColumnFilter.STOCK, "SMART", "USD");
        new ContractDetailsResponder(stock, callback, null).onError("no security definition");
        assertEquals(1, answers.size());
        assertTrue(((String) answers.get(0)).endsWith("no security definition"), String.valueOf(answers));
    }
}
