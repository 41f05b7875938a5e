package belvalio;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Optional;

import jclient.ClientContext;

import jfix.FixLogon;

import jutils.TimeFormat;

import mivalia.DontObfuscate;
import mivalia.IAdvanceXmlable;
import mivalia.Util;
import mivalia.XmlGenerator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Holds five per-user reporting defaults, each stamped with the time it was set. A default is
 * dropped once its timestamp lies in an earlier calendar month than now.
 */
public class ReportingSettings implements DontObfuscate {
    private static final Logger LOGGER = LogManager.getLogger(ReportingSettings.class);

    /** Format used to print setting timestamps */
    private static final SimpleDateFormat DATE_TIME_FORMAT = new TimeFormat("yyyyMMdd HH:mm:ss");

    /**
     * Fallback with no value, so the getters return null for any default that is unset or has been
     * pruned. It is never stored in a field.
     */
    private static final TimestampedSetting NULL = new TimestampedSetting(0L);

    private TimestampedSetting m_manualOrderTimeDefault;

    private TimestampedSetting m_manualOrderCancelTimeDefault;

    private TimestampedSetting m_faManualOrderTimeDefault;

    private TimestampedSetting m_faManualOrderCancelTimeDefault;

    private TimestampedSetting m_solicitedOrderPresetDefault;
    
    /**
     * Pairs a reporting default with the time it was set. The value stays null until setValue is
     * called, and writeXml needs it to be non-null.
     */
    private static class TimestampedSetting implements IAdvanceXmlable {
        private static final String TIMESTAMP = "timestamp";
        private static final String VALUE = "value";
        /** Millis since epoch of the time when this setting was populated */
        private long m_timestamp;
        private ReportingDefault m_value;
        public long getTimestamp() {return m_timestamp;}
        public ReportingDefault getValue() {return m_value;}
        public void setValue(ReportingDefault value) {m_value = value;}
        
        /** Timestamps the setting with the current time. */
        private TimestampedSetting() {m_timestamp = System.currentTimeMillis();}
        
        private TimestampedSetting(long timestamp) {m_timestamp = timestamp;}

        @Override
		public void readXml(final Element element) {
            // Both attributes are required. A missing or non-numeric attribute makes the parse
            // throw NumberFormatException.
            m_timestamp = Long.parseLong(element.getAttribute(TIMESTAMP));
            m_value = ReportingDefault.fromCode(Integer.parseInt(element.getAttribute(VALUE)));
        }

        @Override
		public void writeXml(final int nestedLevel, final StringBuffer buffer, final String name, final boolean childOnly,
				final XmlGenerator generator, Object parent) {
            String className = Util.getClassName(this);
            // Keeps only the nested class name, e.g. "a.B$C" becomes "C". With no '$', indexOf
            // gives -1, so the start is 0 and the whole name is kept.
            className = className.substring(className.indexOf("$") + 1);
            Util.append(nestedLevel, buffer, "<" + className + " ");
            Util.append(  0, buffer, "varName=\"" + name + "\"");
            Util.append(  0, buffer, " ");
            Util.append(  0, buffer, TIMESTAMP + "=\"" + m_timestamp + "\"");
            Util.append(  0, buffer, " ");
            // The value is written as its code, so it must stay readable by
            // ReportingDefault.fromCode in readXml.
            Util.append(  0, buffer, VALUE + "=\"" + m_value.getCode() + "\"");
            Util.append(  0, buffer, "/>\n");
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("TimestampedSetting ");
            
            sb.append(" timestamp=").append(DATE_TIME_FORMAT.format(new Date(m_timestamp)));
            sb.append(" value=").append(m_value);
            return sb.toString();
        }
    }

    public ReportingDefault getManualOrderTimeDefault() {
		// Returns null when this default was never set or has been pruned.
		return Optional.ofNullable(m_manualOrderTimeDefault).orElse(NULL).getValue();
	}

    /** The default of the order time field; the manual order time default. */
    public ReportingDefault getReportingDefault() {
        return getManualOrderTimeDefault();
    }

    /** The default of the cancel time field; the manual order cancel time default. */
    public ReportingDefault getCancelReportingDefault() {
        return getManualOrderCancelTimeDefault();
    }

    public ReportingDefault getManualOrderCancelTimeDefault() {
		return Optional.ofNullable(m_manualOrderCancelTimeDefault).orElse(NULL).getValue();
	}
	
    public ReportingDefault getFaManualOrderTimeDefault() {
		return Optional.ofNullable(m_faManualOrderTimeDefault).orElse(NULL).getValue();
	}

    public ReportingDefault getFaManualOrderCancelTimeDefault() {
		return Optional.ofNullable(m_faManualOrderCancelTimeDefault).orElse(NULL).getValue();
	}
	
    public ReportingDefault getSolicitedOrderPresetDefault() {
		return Optional.ofNullable(m_solicitedOrderPresetDefault).orElse(NULL).getValue();
	}
    
    /**
     * Sets the value, stamping the setting with the current timestamp.
     * @param newValue - new value
     */
    public void setManualOrderTimeDefault(ReportingDefault newValue) {
        // Each call creates the setting anew with the current time, so expiry counts from the
        // latest set.
        m_manualOrderTimeDefault = new TimestampedSetting();
		m_manualOrderTimeDefault.setValue(newValue);
	}
	
    /** Sets the default of the order time field; the manual order time default. */
    public void setReportingDefault(ReportingDefault newValue) {
        setManualOrderTimeDefault(newValue);
    }

    public void setManualOrderCancelTimeDefault(ReportingDefault newValue) {
        m_manualOrderCancelTimeDefault = new TimestampedSetting();
		m_manualOrderCancelTimeDefault.setValue(newValue);
	}
	
    public void setFaManualOrderTimeDefault(ReportingDefault newValue) {
        m_faManualOrderTimeDefault = new TimestampedSetting();
		m_faManualOrderTimeDefault.setValue(newValue);
	}
	
    public void setFaManualOrderCancelTimeDefault(ReportingDefault newValue) {
        m_faManualOrderCancelTimeDefault = new TimestampedSetting();
		m_faManualOrderCancelTimeDefault.setValue(newValue);
	}
	
    public void setSolicitedOrderPresetDefault(ReportingDefault newValue) {
        m_solicitedOrderPresetDefault = new TimestampedSetting();
		m_solicitedOrderPresetDefault.setValue(newValue);
	}

    /** The primary default: the manual order time default. */
    public ReportingDefault getPrimaryDefault() {
        return getManualOrderTimeDefault();
    }

    public void setPrimaryDefault(ReportingDefault newValue) {
        setManualOrderTimeDefault(newValue);
    }

    /** The secondary default: the manual order cancel time default. */
    public ReportingDefault getSecondaryDefault() {
        return getManualOrderCancelTimeDefault();
    }

    public void setSecondaryDefault(ReportingDefault newValue) {
        setManualOrderCancelTimeDefault(newValue);
    }

    /** The tertiary default: the advisor's manual order time default. */
    public ReportingDefault getTertiaryDefault() {
        return getFaManualOrderTimeDefault();
    }

    public void setTertiaryDefault(ReportingDefault newValue) {
        setFaManualOrderTimeDefault(newValue);
    }

	private final static ClientContext getClientContext() {
        return ClientContext.instance();
    }
    
    /** When the solicited preset default was set, as its version; null while none is set. */
    public Long version() {
        return m_solicitedOrderPresetDefault == null ? null : Long.valueOf(m_solicitedOrderPresetDefault.getTimestamp());
    }

    public static ReportingSettings instance() {
        return getInstance();
    }

    public static ReportingSettings current() {
        return getInstance();
    }

    public static ReportingSettings getInstance() {
        // Returns the instance held by the current client configuration, so it can differ between
        // configurations.
        return getClientContext().getConfiguration().getDocument().getReporting();
    }

	/**
     * Updates {@link ReportingSettings} from provided {@link OrderDefault}.
     */
    public void setFromOrder(OrderDefault order) {
        // has this order manual order time set? update manual order time defaults from this order
        if (order.getManualOrderTimeTimestamp() > 0) {
            // The timestamp comes from the order, not from now. An order stamped in an earlier
            // month is dropped again by the prune at the end of this method.
            m_manualOrderTimeDefault = new TimestampedSetting(order.getManualOrderTimeTimestamp());
            m_manualOrderTimeDefault.setValue(ReportingDefault.fromCode(order.getManualOrderTimeCode()));
        }
        // has this order manual order cancel time set? update manual order cancel time defaults from this order
        if (order.getManualOrderCancelTimeTimestamp() > 0) {
            m_manualOrderCancelTimeDefault = new TimestampedSetting(order.getManualOrderCancelTimeTimestamp());
            m_manualOrderCancelTimeDefault.setValue(ReportingDefault.fromCode(order.getManualOrderCancelTimeCode()));
        }

        // Without FA support the FA fields of the order are ignored, and any FA defaults already
        // held are left unchanged.
        if(getClientContext().isFaSupported()) {
            // has this order FA manual order time set? update FA manual order time defaults from this order
            if (order.getFaManualOrderTimeTimestamp() > 0) {
                m_faManualOrderTimeDefault = new TimestampedSetting(order.getFaManualOrderTimeTimestamp());
                m_faManualOrderTimeDefault.setValue(ReportingDefault.fromCode(order.getFaManualOrderTimeCode()));
            }

            // has this order FA manual order cancel time set? update FA manual order cancel time defaults from this order
            if (order.getFaManualOrderCancelTimeTimestamp() > 0) {
                m_faManualOrderCancelTimeDefault = new TimestampedSetting(order.getFaManualOrderCancelTimeTimestamp());
                m_faManualOrderCancelTimeDefault.setValue(ReportingDefault.fromCode(order.getFaManualOrderCancelTimeCode()));
            }
        }

        // has this order solicited order preset set? update solicited order preset defaults from this order
        if (getClientContext().isSolicitedSupported()) {
            if (order.getSolicitedOrderPresetTimestamp() > 0) {
                m_solicitedOrderPresetDefault = new TimestampedSetting(order.getSolicitedOrderPresetTimestamp());
                m_solicitedOrderPresetDefault.setValue(ReportingDefault.fromCode(order.getSolicitedOrderPresetCode()));
            }
        }
        // Runs after every update. It also prunes defaults this order did not touch.
        pruneExpired();
    }

    /**
     * Applies this {@link ReportingSettings} to the provided order.
     */
    public void applyToOrder(OrderDefault order) {
        // Null defaults leave the matching order fields as they are. No pruning happens here, so a
        // default that has expired since the last prune is still applied.
        if (m_manualOrderTimeDefault != null) {
            order.setManualOrderTimeTimestamp(m_manualOrderTimeDefault.getTimestamp());
            order.setManualOrderTimeCode(m_manualOrderTimeDefault.getValue().getCode());
        }
        if (m_manualOrderCancelTimeDefault != null) {
            order.setManualOrderCancelTimeTimestamp(m_manualOrderCancelTimeDefault.getTimestamp());
            order.setManualOrderCancelTimeCode(m_manualOrderCancelTimeDefault.getValue().getCode());
        }

        // FA and solicited values are copied only while the matching feature is supported, the
        // same gate used in setFromOrder.
        if(getClientContext().isFaSupported()) {
            if (m_faManualOrderTimeDefault != null) {
                order.setFaManualOrderTimeTimestamp(m_faManualOrderTimeDefault.getTimestamp());
                order.setFaManualOrderTimeCode(m_faManualOrderTimeDefault.getValue().getCode());
            }
            if (m_faManualOrderCancelTimeDefault != null) {
                order.setFaManualOrderCancelTimeTimestamp(m_faManualOrderCancelTimeDefault.getTimestamp());
                order.setFaManualOrderCancelTimeCode(m_faManualOrderCancelTimeDefault.getValue().getCode());
            }
        }

        if (getClientContext().isSolicitedSupported() && m_solicitedOrderPresetDefault != null) {
            order.setSolicitedOrderPresetTimestamp(m_solicitedOrderPresetDefault.getTimestamp());
            order.setSolicitedOrderPresetCode(m_solicitedOrderPresetDefault.getValue().getCode());
        }
    }
        
    public void addLogonListener() {
        // The listener refers to this instance, so resets on logon apply to this object only.
        getClientContext().addFixLogonListener(this::onLogonChanged);
	}


    /**
     * Removes expired reporting defaults timestamps.
     */
    private void pruneExpired() {
        // Each field is checked on its own, so one expired default does not clear the others.
        if (m_manualOrderTimeDefault != null) {
            if (isExpired(m_manualOrderTimeDefault.getTimestamp())) {
                LOGGER.info("Manual Order Time default is reset due to timestamp expiration: {}", m_manualOrderTimeDefault);
                m_manualOrderTimeDefault = null;
            }
        }
        if (m_manualOrderCancelTimeDefault != null) {
            if (isExpired(m_manualOrderCancelTimeDefault.getTimestamp())) {
                LOGGER.info("Manual Order Cancel Time default is reset due to timestamp expiration: {}", m_manualOrderCancelTimeDefault);
                m_manualOrderCancelTimeDefault = null;
            }
        }
        if (m_faManualOrderTimeDefault != null) {
            if (isExpired(m_faManualOrderTimeDefault.getTimestamp())) {
                LOGGER.info("FA Manual Order Time default is reset due to timestamp expiration: {}", m_faManualOrderTimeDefault);
                m_faManualOrderTimeDefault = null;
            }
        }
        if (m_faManualOrderCancelTimeDefault != null) {
            if (isExpired(m_faManualOrderCancelTimeDefault.getTimestamp())) {
                LOGGER.info("FA Manual Order Cancel Time default is reset due to timestamp expiration: {}", m_faManualOrderCancelTimeDefault);
                m_faManualOrderCancelTimeDefault = null;
            }
        }
        if (m_solicitedOrderPresetDefault != null) {
            if (isExpired(m_solicitedOrderPresetDefault.getTimestamp())) {
                LOGGER.info("Solicited Order Preset default is reset due to timestamp expiration: {}", m_solicitedOrderPresetDefault);
                m_solicitedOrderPresetDefault = null;
            }
        }
    }

    /**
     * Returns true if the provided time lies in an earlier calendar month than now.
     * @param dateMillis - {@link Date#getTime() millis} since epoch
     * @return true if the provided time lies in an earlier calendar month than now
     */
    private static boolean isExpired(long dateMillis) {
        // Both times use the system default zone, so the month boundary follows local time. For
        // example, a value set late on the last day of a month expires just after local midnight.
        ZonedDateTime now = Instant.now().atZone(ZoneId.systemDefault());
        ZonedDateTime then = Instant.ofEpochMilli(dateMillis).atZone(ZoneId.systemDefault());
        // Year and month are compared separately. In the same year, any later month counts as
        // expired. In a later year, every month counts as expired.
        if (now.getYear() > then.getYear() || now.getMonthValue() > then.getMonthValue()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ReportingSettings ");
        sb.append(" manualOrderTimeDefault=").append(m_manualOrderTimeDefault);
        sb.append(", manualOrderCancelTimeDefault=").append(m_manualOrderCancelTimeDefault);
        sb.append(", faManualOrderTimeDefault=").append(m_faManualOrderTimeDefault);
        sb.append(", faManualOrderCancelTimeDefault=").append(m_faManualOrderCancelTimeDefault);
        sb.append(", solicitedOrderPresetDefault=").append(m_solicitedOrderPresetDefault);
        return sb.toString();
    }

    /**
     * Logon listener callback: resets defaults the user does not support.
     * @param fixLogon
     */
    private void onLogonChanged(FixLogon fixLogon) {
        // The fixLogon argument is not used. Support is read from the current client context at
        // the moment of the callback.
        if(!getClientContext().isFaSupported())
        {
            if (m_faManualOrderTimeDefault != null) {
                LOGGER.info("FA Manual Order Time default is reset as it's not supported by user: {}", m_faManualOrderTimeDefault);
                m_faManualOrderTimeDefault = null;
            }
            if (m_faManualOrderCancelTimeDefault != null) {
                LOGGER.info("FA Manual Order Cancel Time default is reset as it's not supported by user: {}", m_faManualOrderCancelTimeDefault);
                m_faManualOrderCancelTimeDefault = null;
            }
        }
        // if current user doesn't support preset order, reset that default
        if (!getClientContext().isSolicitedSupported()) {
            // Returns early only when there is nothing to reset. This is the last step, so no
            // other reset is skipped.
            if (m_solicitedOrderPresetDefault == null) {
                return;
            }
            LOGGER.info("Solicited Order Preset default is reset as it's not supported by user: {}", m_solicitedOrderPresetDefault);
            m_solicitedOrderPresetDefault = null;
        }
    }
    
    /**
     * Shares the single static format instance with other classes in the package.
     */
    static SimpleDateFormat getDateTimeFormat() {
        return DATE_TIME_FORMAT;
    }
}
