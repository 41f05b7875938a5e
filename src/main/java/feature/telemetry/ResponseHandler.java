/*
 * Handles replies to one TelemetryManager's requests. Outside the alternate flow, an OK reply
 * settles one pending request and stamps the reply time, a NOT_OK reply disables the manager, and
 * a SESSION_START reply loads the server's limits into the manager, marks the session started and
 * settles a request; any error label disables it.
 */
package feature.telemetry;


import feature.telemetry.shared.TelemetryConstants;
import org.json.JSONObject;

class ResponseHandler implements TelemetryWriter {
    final TelemetryManager manager;

    ResponseHandler(final TelemetryManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void writeJson(final JSONObject response) {
        boolean alternateFlow = TelemetryManager.isAlternateFlow();
        TelemetryManager.getLogger().debug("TelemetryManager received: {}", response);
        final long currentTime = System.currentTimeMillis();
        final String responseType = response.r(TelemetryConstants.ResponseKey.RESPONSE_TYPE.jsonValue());
        // holds the match of each response type in turn, finally the record request frequency
        int responseValue = TelemetryConstants.ResponseValue.OK.jsonValue().equals(responseType) ? 1 : 0;
        // Tests run OK, then NOT_OK, then SESSION_START; each match returns once handled, and an
        // unrecognized type returns at the last check with nothing changed.
        if (!alternateFlow) {
            if (responseValue != 0) {
                TelemetryManager.getPendingRequests(this.manager).decrementAndGet();
                TelemetryManager.setLastResponseTime(this.manager, currentTime);
                if (!alternateFlow) {
                    return;
                }
            }
            responseValue = TelemetryConstants.ResponseValue.NOT_OK.jsonValue().equals(responseType) ? 1 : 0;
        }
        if (!alternateFlow) {
            if (responseValue != 0) {
                TelemetryManager.disable(this.manager);
                TelemetryManager.getLogger().debug("TelemetryManager is disabled by not_ok from server");
                if (!alternateFlow) {
                    return;
                }
            }
            responseValue = TelemetryConstants.ResponseValue.SESSION_START.jsonValue().equals(responseType) ? 1 : 0;
        }
        if (!alternateFlow) {
            if (responseValue == 0) {
                return;
            }
            // Missing keys use defaults: precision 100, health-monitor frequency 300 scaled to
            // 300000, payload 1000000, data per minute 10000, record frequency 60 scaled to 60000.
            TelemetryManager.setEventTimePrecision(this.manager, (long)response.optInt(TelemetryConstants.ResponseKey.EVENT_TIME_PRECISION.jsonValue(), 100));
            TelemetryManager.setHealthMonitorFrequency(this.manager, response.optInt(TelemetryConstants.ResponseKey.HEALTH_MONITOR_FREQUENCY.jsonValue(), 300) * 1000);
            TelemetryManager.setMaxPayloadSize(this.manager, response.optInt(TelemetryConstants.ResponseKey.MAX_PAYLOAD_SIZE.jsonValue(), 1000000));
            TelemetryManager.setMaxDataSizePerMin(this.manager, response.optInt(TelemetryConstants.ResponseKey.MAX_DATA_SIZE_PER_MIN.jsonValue(), 10000));
            responseValue = response.optInt(TelemetryConstants.ResponseKey.EVENT_RECORD_REQUEST_FREQUENCY.jsonValue(), 60) * 1000;
        }
        // In the alternate flow no branch runs, so the frequency stored is the OK match itself, 1
        // or 0, and every reply is handled as a session start.
        final int recordRequestFrequency = responseValue;
        TelemetryManager.setEventRecordRequestFrequency(this.manager, recordRequestFrequency);
        TelemetryManager.getSessionStarted(this.manager).set(true);
        TelemetryManager.getPendingRequests(this.manager).decrementAndGet();
        TelemetryManager.setLastResponseTime(this.manager, currentTime);
    }
    
    @Override
    public void setLabel(final String error) {
        TelemetryManager.disable(this.manager);
        TelemetryManager.getLogger().debug("TelemetryManager is disabled because of error: {}", error);
    }
}
