package bravania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import calvarel.IaHttpConnectionIf;

/** Cancelling an on-demand risk request through the controller the transporter hands out. */
class RequestControllerTest {

    private final List<String> rejected = new ArrayList<>();
    private final OdmTransporter transporter = new OdmTransporter(Thread.currentThread().getThreadGroup(), () -> null);

    private OnDemandQuery query(long id, OdRiskServiceControlIf$RequestState state) {
        OnDemandQuery q = new OnDemandQuery(id, OdmRequestRegisterITF$HttpRequestMethod.GET, "q", OdmRequestRegisterITF$ResponseType.String, false);
        q.getStateRef().set(state);
        return q;
    }

    RequestControllerTest() {
        transporter.addOdmTransporterObserver((id, reason) -> rejected.add(id + ":" + reason));
    }

    @Test
    void cancellingAQueuedRequestTakesItOffTheQueueAndRejectsIt() {
        OnDemandQuery q = query(7, OdRiskServiceControlIf$RequestState.Queued);
        transporter.m_requestQ.add(q);
        RequestController controller = new RequestController(transporter, q);
        controller.cancelRequest();
        assertEquals(OdRiskServiceControlIf$RequestState.Canceled, controller.getState());
        assertTrue(transporter.m_requestQ.isEmpty());
        assertEquals(List.of("7:Request canceled"), rejected);
    }

    @Test
    void aDownloadingRequestHasItsConnectionInterruptedAndAFinishedOneKeepsItsState() {
        int[] interrupts = {0};
        IaHttpConnectionIf con = (IaHttpConnectionIf) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IaHttpConnectionIf.class},
                (p, m, a) -> { if (m.getName().equals("interrupt")) interrupts[0]++; return null; });
        transporter.m_connections.put(3L, con);
        new RequestController(transporter, query(3, OdRiskServiceControlIf$RequestState.Downloading)).destroy();
        assertEquals(1, interrupts[0]);
        assertEquals(List.of("3:Request canceled"), rejected);

        RequestController done = new RequestController(transporter, query(4, OdRiskServiceControlIf$RequestState.Done));
        done.cancelRequest();
        RequestController failed = new RequestController(transporter, query(5, OdRiskServiceControlIf$RequestState.Failed));
        failed.cancelRequest();
        assertEquals(OdRiskServiceControlIf$RequestState.Done, done.getState());
        assertEquals(OdRiskServiceControlIf$RequestState.Failed, failed.getState());
        assertEquals(1, rejected.size(), "finished requests are not rejected again");
    }

    @Test
    void onlyInitQueuedAndDownloadingCountAsInProgress() {
        for (OdRiskServiceControlIf$RequestState s : OdRiskServiceControlIf$RequestState.values()) {
            boolean running = s == OdRiskServiceControlIf$RequestState.Init || s == OdRiskServiceControlIf$RequestState.Queued
                    || s == OdRiskServiceControlIf$RequestState.Downloading;
            assertEquals(running, s.isInProgress(), s.name());
            assertEquals(!running, s.isComplete(), s.name());
        }
    }
}
