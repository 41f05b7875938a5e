package app.portfolio;

import bravania.OdRiskServiceControlIf;
import bravania.OdmRequestRegisterITF;
import bravania.OdmRequestRegisterITF$HttpRequestMethod;
import bravania.OdmRequestRegisterITF$ResponseType;
import bravania.OdmTransporterITF;
import bravania.OdmTransporterITF$Factory;
import bravania.OdmTransporterObserverITF;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.log.LogWriter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import calvarel.ia.CustomerAccountIf;

/**
 * Sends the exposure fee requests of the portfolio analysis to the on-demand risk service and hands
 * each reply to the observer given with its request (e.g. an ExpFeeMsgTransporter); the observer
 * hears only the reply to its own request.
 * <p>
 * The request body is "otype=7&amp;query=" followed by the URL-encoded Base64 of the query lines:
 * a header line "cmd=expfee^requestId=ID^currency=CCY;" (cmd=expfeeimpact for the impact of a
 * what-if portfolio), then each portfolio as a line "portfolio=NAME;" (current, whatif), a line
 * "account=ID^baseCurrency=CCY^tradingType=T^netDividend=X^netInterest=Y;", one line
 * "cash=CCY:AMOUNT;" per currency and one line "pos=CONID:QUANTITY:PRICE;" per position, and
 * finally "cmd=END;".
 */
public final class OnDemandRiskServiceMgr {

    static final String EXPOSURE_FEE = "expfee";
    static final String EXPOSURE_FEE_IMPACT = "expfeeimpact";

    private OdmTransporterITF transporter;

    /** The transporter to the risk service; made on first use. */
    private synchronized OdmTransporterITF transporter() {
        if (transporter == null) {
            transporter = OdmTransporterITF$Factory.createInstance(Thread.currentThread().getThreadGroup());
        }
        return transporter;
    }

    /** Asks the exposure fee of the portfolio, in the currency (the account's base one when null). */
    public OdRiskServiceControlIf requestExposureFee(OdmTransporterObserverITF observer, Currency currency,
            ExposurePortfolio portfolio) {
        List<String> lines = new ArrayList<>();
        lines.add(header(EXPOSURE_FEE, currency));
        addPortfolio(lines, "current", portfolio);
        return send(lines, observer);
    }

    /**
     * Asks how the exposure fee changes from the current portfolio to the what-if one, in the
     * currency (the account's base one when null).
     */
    public OdRiskServiceControlIf requestExposureFeeImpact(OdmTransporterObserverITF observer, Currency currency,
            ExposurePortfolio current, ExposurePortfolio whatIf) {
        List<String> lines = new ArrayList<>();
        lines.add(header(EXPOSURE_FEE_IMPACT, currency));
        addPortfolio(lines, "current", current);
        addPortfolio(lines, "whatif", whatIf);
        return send(lines, observer);
    }

    private static String header(String cmd, Currency currency) {
        // the request id is put in when the transporter gives it
        return "cmd=" + cmd + "^requestId=%d^currency=" + (currency == null ? "" : currency.getCode()) + ";";
    }

    private static void addPortfolio(List<String> lines, String name, ExposurePortfolio portfolio) {
        lines.add("portfolio=" + name + ";");
        CustomerAccountIf account = portfolio.getCustomerAccount();
        Currency base = account.getBaseCurrency();
        lines.add("account=" + account.getAccountId() + "^baseCurrency=" + (base == null ? "" : base.getCode())
                + "^tradingType=" + account.getTradingType() + "^netDividend=" + account.getNetDividend()
                + "^netInterest=" + account.getNetInterest() + ";");
        for (Map.Entry<Currency, Double> cash : account.getCashPositions().entrySet()) {
            lines.add("cash=" + cash.getKey().getCode() + ":" + cash.getValue() + ";");
        }
        for (ExerciseRules record : portfolio.getRecords()) {
            lines.add("pos=" + record.getConid() + ":" + record.getQuantity().doubleValue() + ":" + record.getPrice() + ";");
        }
    }

    private OdRiskServiceControlIf send(final List<String> lines, final OdmTransporterObserverITF observer) {
        final OdmTransporterITF odm = transporter();
        final RequestObserver forward = new RequestObserver(odm, observer);
        odm.addOdmTransporterObserver(forward);
        OdRiskServiceControlIf controller = odm.requestOnDemand(new OdmRequestRegisterITF() {
            @Override
            public OdmRequestRegisterITF$HttpRequestMethod getRequestMethod() {
                return OdmRequestRegisterITF$HttpRequestMethod.POST;
            }

            @Override
            public String getRegisteredRequestQuery(long reqId) {
                // known before the query is queued, so the reply always finds its observer
                forward.requestId = reqId;
                return encode(reqId, lines);
            }

            @Override
            public OdmRequestRegisterITF$ResponseType responseType() {
                return OdmRequestRegisterITF$ResponseType.String;
            }

            @Override
            public boolean isPriority() {
                return false;
            }
        });
        LogWriter.Info(this, "exposure fee request", controller.getRequestId());
        return controller;
    }

    static String encode(long requestId, List<String> lines) {
        StringBuilder query = new StringBuilder();
        query.append(lines.get(0).replace("%d", String.valueOf(requestId))).append('\n');
        for (int i = 1; i < lines.size(); i++) {
            query.append(lines.get(i)).append('\n');
        }
        query.append("cmd=END;").append("\r\n");
        String raw = Base64.getEncoder().encodeToString(query.toString().getBytes(StandardCharsets.UTF_8));
        try {
            raw = URLEncoder.encode(raw, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogWriter.Error(OnDemandRiskServiceMgr.class, e);
        }
        return "otype=7&query=" + raw;
    }

    /** Hands the reply to one request to its observer, then stops listening. */
    private static final class RequestObserver implements OdmTransporterObserverITF {
        private final OdmTransporterITF odm;
        private final OdmTransporterObserverITF observer;
        volatile long requestId = OdmTransporterITF.INVALID_ID;

        RequestObserver(OdmTransporterITF odm, OdmTransporterObserverITF observer) {
            this.odm = odm;
            this.observer = observer;
        }

        private boolean takes(long id) {
            if (id != requestId) {
                return false;
            }
            odm.removeOdmTransporterObserver(this);
            return true;
        }

        @Override
        public void onRequestRejected(long id, String statusName) {
            if (takes(id)) {
                observer.onRequestRejected(id, statusName);
            }
        }

        @Override
        public void onResponseReady(long id, String responseText) {
            if (takes(id)) {
                observer.onResponseReady(id, responseText);
            }
        }

        @Override
        public void onResponseReady(long id, Map<String, List<String>> headers, byte[] body) {
            if (takes(id)) {
                observer.onResponseReady(id, headers, body);
            }
        }
    }
}
