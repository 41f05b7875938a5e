/*
 * Builds login-timing telemetry messages from LoginTelemetryEntry records and sends them through a
 * RequestDispatcher after the feature service loads its feature map. A single record travels
 * recordEvent, sendRecord, sendRecordIfEnabled, dispatchRecord; stored pending records travel
 * sendTelemetry, sendPendingRecords, dispatchRecord. dispatchRecord turns the record into JSON
 * with buildJson and pairs it with a LoggingResponseListener, so replies are only logged.
 * TelemetryManager's flow flags decide which fields are sent and how the LOGIN_TELEMETRY feature
 * gate is read.
 */
package feature.telemetry;

import feature.abfeature.ABFeature;
import feature.secdeffarm.json.RequestDispatcher;
import feature.secdeffarm.json.TelemetryRequest;
import feature.telemetry.shared.TelemetryBaseRequest;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jclient.ClientContext;

import jutils.TimeFormat;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twslaunch.feature.telemetry.LoginTelemetryEntry;
import twslaunch.feature.telemetry.LoginTelemetryRecord;
import twslaunch.feature.telemetry.LoginTelemetryStore;
import twslaunch.jfix.BuildInfo;
import twslaunch.ji18n.LocaleSettings;
import twslaunch.jutils.TimeZoneUtils;

public class LoginTelemetry {
   private static final Logger logger = LogManager.getLogger(LoginTelemetry.class);
   /**
    * Renders checkpoint times as hour:minute:second:millisecond in the EST zone, e.g.
    * 09:05:03:007; it is shared, so addTimedAction locks it because SimpleDateFormat keeps mutable
    * state between calls.
    */
   private static final SimpleDateFormat timeFormat = new TimeFormat("HH:mm:ss:SSS", TimeZoneUtils.getTimeZone("EST"));
   private static final String LOGIN_TELEMETRY_KEY = "LOGIN_TELEMETRY";

   /**
    * Does nothing when no records are pending; otherwise the send runs in the callback once
    * loadFeatures completes, so this may return before anything is dispatched.
    */
   public static void sendTelemetry() {
      logger.info("### sendTelemetry...");
      // sendPendingRecords later clears this same list object.
      List records = LoginTelemetryStore.getInstance().getPendingRecords();
      if (!records.isEmpty()) {
         ClientContext clientContext = ClientContext.getInstance();
         clientContext.getServices().getAbFeatureService().loadFeatures().thenAccept(clazz -> sendPendingRecords(clientContext, records, clazz));
      }

   }

   public static LoginTelemetryEntry getCurrentRecord() {
      return LoginTelemetryStore.getInstance().getCurrentRecord();
   }

   /**
    * The login result is always stored on the record, but latency, the start flag and the send
    * happen only in the normal flow; a start event (startLogin true) leaves latency as it was.
    */
   public static void recordEvent(LoginTelemetryEntry record, boolean startLogin, boolean loginSuccessful, String reason, long latency) {
      boolean normalFlow = TelemetryManager.isNormalFlow();
      record.setLoginResult(loginSuccessful, reason);
      if (normalFlow) {
         if (!startLogin) {
            record.setLatency(latency);
         }

         record.setStartLogin(startLogin);
         sendRecord(record);
      }

   }

   /**
    * The feature gate is checked after each fresh loadFeatures call rather than cached here.
    */
   private static void sendRecord(LoginTelemetryEntry record) {
      logger.info("### sendTelemetryRecord...");
      ClientContext clientContext = ClientContext.getInstance();
      clientContext.getServices().getAbFeatureService().loadFeatures().thenAccept(clazz -> sendRecordIfEnabled(clientContext, record, clazz));
   }

   private static void dispatchRecord(RequestDispatcher requestSender, LoginTelemetryEntry record) throws JSONException {
      JSONObject json = buildJson(record);
      logger.info("### sendTelemetry message...");
      // Replies go to a new LoggingResponseListener, so they are logged and change no state.
      requestSender.send(new TelemetryRequest(new TelemetryBaseRequest(json), new LoggingResponseListener()));
   }

   /**
    * Returns a top-level object holding request type, session start in seconds and a checkpoint
    * object with endpoint, result fields, login start and the timed action list; a JSONException
    * is logged and null is returned instead of thrown.
    */
   private static JSONObject buildJson(LoginTelemetryEntry record) {
      try {
         boolean normalFlow = TelemetryManager.isNormalFlow();
         LoginTelemetryRecord.Type type = record.getType();
         // Actions are appended in this fixed order, not sorted by time, and a stage whose time is
         // 0 is skipped, so unset stages do not appear.
         JSONArray list = new JSONArray();
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.SOCKET_START, record.getSocketStartTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.SOCKET_END, record.getSocketEndTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.LOGIN_MESSAGE_REQ, record.getLoginMessageRequestTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.CONMAN_REDIRECT, record.getConmanRedirectTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.XYZ_START, record.getXyzStartTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.XYZ_END, record.getXyzEndTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.SECOND_FACTOR_START, record.getSecondFactorStartTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.SECOND_FACTOR_END, record.getSecondFactorEndTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.NS_FIX_START, record.getNsFixStartTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.LOGIN_MESSAGE_RESP, record.getLoginMessageResponseTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.REQUEST_DEST_TREE_START, record.getRequestDestTreeStartTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.REQUEST_DEST_TREE_END, record.getRequestDestTreeEndTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.RESTORE_WINDOW_START, record.getRestoreWindowStartTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.RESTORE_WINDOW_END, record.getRestoreWindowEndTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.FINISH, record.getFinishTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.AUTH_START, record.getAuthStartTime());
         addTimedAction(record, list, LoginTelemetryRecord.RequestValue.AUTH_END, record.getAuthEndTime());
         // FAIL is listed only for a failed login or outside the normal flow, so a successful
         // normal login never reports a fail time.
         if (!normalFlow || !record.isSuccess()) {
            addTimedAction(record, list, LoginTelemetryRecord.RequestValue.FAIL, record.getFailTime());
         }

         JSONObject clientInfo = new JSONObject();
         clientInfo.put(LoginTelemetryRecord.RequestKey.END_POINT.jsonValue(), record.getEndPoint());
         if (normalFlow) {
            if (type != LoginTelemetryRecord.Type.SSO) {
               clientInfo.put(LoginTelemetryRecord.RequestKey.PORT.jsonValue(), record.getPort());
               clientInfo.put(LoginTelemetryRecord.RequestKey.ATTEMPT.jsonValue(), record.getAttempt());
            }

            clientInfo.put(LoginTelemetryRecord.RequestKey.SUCCESS.jsonValue(), record.isSuccess());
         }

         String reason = record.getReason();
         if (reason != null) {
            clientInfo.put(LoginTelemetryRecord.RequestKey.REASON.jsonValue(), reason);
         }

         Boolean newUser = record.getNewUser();
         if (newUser != null) {
            clientInfo.put(LoginTelemetryRecord.RequestKey.NEW_USER.jsonValue(), newUser);
         }

         // Milliseconds are divided by 1000 with truncation, e.g. 12345678 becomes 12345; in the
         // normal flow an SSO record uses its SSO login start instead.
         clientInfo.put(LoginTelemetryRecord.RequestKey.LOGIN_START.jsonValue(), (!normalFlow || record.getType() != LoginTelemetryRecord.Type.SSO ? record.getLoginStartTime() : record.getSsoLoginStartTime()) / 1000L);
         LoginTelemetryRecord.RequestValue sso = record.getSso();
         if (normalFlow) {
            if (sso != null) {
               clientInfo.put(LoginTelemetryRecord.RequestKey.SSO.jsonValue(), sso.jsonValue());
            }

            // Outside the normal flow the built list is not attached, so only endpoint, reason,
            // new-user flag and login start are sent.
            clientInfo.put(LoginTelemetryRecord.RequestKey.LIST.jsonValue(), list);
         }

         JSONObject json = new JSONObject();
         LoginTelemetryRecord.RequestValue requestType = type.getRequestType();
         json.put(LoginTelemetryRecord.RequestKey.REQUEST_TYPE.jsonValue(), requestType.jsonValue());
         json.put(LoginTelemetryRecord.RequestKey.SESSION_START_TIME.jsonValue(), record.getSessionStartTime() / 1000L);
         json.put(LoginTelemetryRecord.RequestKey.CHECK_POINT.jsonValue(), clientInfo);
         logger.info("### createJson: " + json.toString());
         return json;
      } catch (JSONException ex) {
         logger.error("Error createJson {}" + ex.getMessage(), ex);
         return null;
      }
   }

   /**
    * Appends one object with the action and its formatted time per nonzero timestamp; a timestamp
    * of 0 adds nothing.
    */
   private static void addTimedAction(LoginTelemetryEntry record, JSONArray list, LoginTelemetryRecord.RequestValue action, long timestamp) throws JSONException {
      if (timestamp != 0L) {
         JSONObject checkPoint = new JSONObject();
         String time;
         synchronized (timeFormat) {
            time = timeFormat.format(timestamp);
         }
         checkPoint.put(LoginTelemetryRecord.RequestKey.ACTION.jsonValue(), action.jsonValue());
         checkPoint.put(LoginTelemetryRecord.RequestKey.TIME.jsonValue(), time);
         list.put(checkPoint);
      }
   }

   /**
    * Fills the production flag as 1 or 0 (left out when null), locale language, build and OS name,
    * only in the normal flow; otherwise it returns an empty object.
    */
   protected static JSONObject buildClientInfo(LoginTelemetryEntry record) throws JSONException {
      boolean normalFlow = TelemetryManager.isNormalFlow();
      JSONObject clientInfo = new JSONObject();
      Boolean prod = record.getProductionAccount();
      if (normalFlow) {
         if (prod != null) {
            clientInfo.put(LoginTelemetryRecord.RequestKey.PRODUCTION_ACCOUNT.jsonValue(), prod ? 1 : 0);
         }

         clientInfo.put(LoginTelemetryRecord.RequestKey.LANGUAGE.jsonValue(), LocaleSettings.getLocale().getLanguage());
         clientInfo.put(LoginTelemetryRecord.RequestKey.BUILD.jsonValue(), BuildInfo.getBuild());
         clientInfo.put(LoginTelemetryRecord.RequestKey.OPERATING_SYSTEM.jsonValue(), System.getProperty("os.name"));
      }

      return clientInfo;
   }

   /**
    * Dispatches the record when the LOGIN_TELEMETRY entry of the loaded map is enabled; a missing
    * entry in the normal flow counts as off. In the normal flow a dispatch returns early, while
    * outside it the ignored line is still logged after sending. Any exception, from the cast, the
    * gate or the send, is logged and swallowed so the callback never throws.
    */
   private static void sendRecordIfEnabled(ClientContext clientContext, LoginTelemetryEntry record, Map props) {
      boolean normalFlow = TelemetryManager.isNormalFlow();

      try {
         ABFeature feature = (ABFeature) props.get("LOGIN_TELEMETRY");
         boolean enabled = (!normalFlow || feature != null) && feature.isEnabled();
         if (enabled) {
            RequestDispatcher requestSender = RequestDispatcher.get(clientContext);
            dispatchRecord(requestSender, record);
            if (normalFlow) {
               return;
            }
         }

         logger.info("sendTelemetryRecord ignored: LOGIN_TELEMETRY abFeature is off");
      } catch (Exception ex) {
         logger.error("sendTelemetryRecord error: " + ex);
      }

   }

   /**
    * Without the alternate flow, every record is dispatched in order and the list is then cleared;
    * with it, only the first record is dispatched and the list is kept. When the gate is off the
    * list is cleared unsent, dropping those records. If a dispatch throws, the exception is logged
    * and nothing is cleared, so records already sent stay in the list.
    */
   private static void sendPendingRecords(ClientContext clientContext, List records, Map props) {
      boolean alternateFlow = TelemetryManager.isAlternateFlow();

      try {
         ABFeature feature = (ABFeature) props.get("LOGIN_TELEMETRY");
         boolean enabled = (alternateFlow || feature != null) && feature.isEnabled();
         if (enabled) {
            RequestDispatcher requestSender = RequestDispatcher.get(clientContext);
            Iterator iterator = records.iterator();

            while(iterator.hasNext()) {
               LoginTelemetryEntry record = (LoginTelemetryEntry)iterator.next();
               dispatchRecord(requestSender, record);
               if (alternateFlow) {
                  return;
               }

               if (!alternateFlow) {
                  continue;
               }
               break;
            }

            if (!alternateFlow) {
               records.clear();
               return;
            }
         }

         logger.info("sendTelemetry ignored: LOGIN_TELEMETRY abFeature is off");
         records.clear();
      } catch (Exception ex) {
         logger.error("sendTelemetry error: " + ex);
      }

   }

   /**
    * Package-private so LoggingResponseListener logs under this class's logger.
    */
   static Logger getLogger() {
      return logger;
   }
}
