package com.ib.chart.charting.tracing;

import com.ib.chart.data.ScrollableDomainInfo;

import solleza.freechartbridge.ChartBridge;
import solleza.freechartbridge.DomainInfo;

import mivalia.DontObfuscate;

import org.jfree.data.Range;

/**
 * Snapshot of the visible domain of a chart, holding the scrollable domain bounds of the source
 * when it was built. Later changes to the source are not seen.
 */
public class DomainInfoPersistable implements DomainInfo, ScrollableDomainInfo, DontObfuscate {
  private String m_sourceType;
  private boolean m_hasBounds;
  private double m_lower;
  private double m_upper;

  /**
   * The fields stay unset until deserialization fills them.
   */
  DomainInfoPersistable() {
    // used by xml deserialization
  }

  DomainInfoPersistable( ChartBridge domainInfo) {
    m_sourceType = domainInfo == null ? null : domainInfo.getClass().getName();
    Range bounds = domainInfo instanceof ScrollableDomainInfo ? ((ScrollableDomainInfo) domainInfo).getScrollableDomainBounds() : null;
    m_hasBounds = bounds != null;
    if (m_hasBounds) {
      m_lower = bounds.getLowerBound();
      m_upper = bounds.getUpperBound();
    }
  }

  /** @return the class name of the domain this snapshot was taken from */
  public String getSourceType() {
    return m_sourceType;
  }

  @Override
  public Range getScrollableDomainBounds() {
    return m_hasBounds ? new Range(m_lower, m_upper) : null;
  }
}
