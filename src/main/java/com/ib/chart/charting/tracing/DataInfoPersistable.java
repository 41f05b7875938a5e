/*
 * Holds a snapshot of an IndicatorContext, copied field by field in the constructor. Nearly all
 * getters return those copies, getClient throws, and resolvePoint hands back its argument
 * unchanged.
 */
package com.ib.chart.charting.tracing;

import com.ib.support.indicator.DataPointReference;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.TimeRange;

import feature.spreadanalyzer.ContractData;

import solleza.freechartbridge.DomainInfo;

import java.util.TimeZone;

import jclient.Contract2;

import jfix.ColumnFilter;

import mivalia.DontObfuscate;

public class DataInfoPersistable implements IndicatorContext, DontObfuscate {
  private ColumnFilter m_secType;
  private TimeZone m_timeZone;
  private int m_contractLotSize;
  private ContractData m_contract;
  /**
   * Marked transient, like extraData, so Java serialization skips both. After the no-arg
   * constructor this field is null and extraData is a fresh TimeRange.
   */
  private transient Contract2 dividendInfo;
  private DomainInfoPersistable m_visibleDomain;
  private boolean m_visible;
  private int m_lastInitialDomainIndex;
  private transient TimeRange extraData = new TimeRange();

  DataInfoPersistable() {
    // used by xml deserialization
  }

  DataInfoPersistable( IndicatorContext dataInfo) {
    m_secType = dataInfo.getDataFeed();
    m_timeZone = dataInfo.getTimeZone();
    m_contractLotSize = dataInfo.getPrecision();
    dividendInfo = dataInfo.getClient();
    // The chart bridge is wrapped in a DomainInfoPersistable rather than kept as given.
    m_visibleDomain = new DomainInfoPersistable( dataInfo.getChartBridge());
    m_visible = dataInfo.isReversed();
    m_lastInitialDomainIndex = dataInfo.getLimit();
    extraData = dataInfo.getBarSize();
  }

  @Override
  public ColumnFilter getDataFeed() {
    return m_secType;
  }

  @Override
  public TimeZone getTimeZone() {
    return m_timeZone;
  }

  @Override
  public int getPrecision() {
    return m_contractLotSize;
  }

  @Override
  public Contract2 getClient() {
    // Throws even though the constructor stored the client in dividendInfo, so callers of a
    // snapshot must not ask for it.
    throw new UnsupportedOperationException();
  }

  @Override
  public DomainInfo getChartBridge() {
    return m_visibleDomain;
  }

  @Override
  public boolean isReversed() {
    return m_visible;
  }

  @Override
  public int getLimit() {
    return m_lastInitialDomainIndex;
  }

  @Override
  public TimeRange getBarSize() {
    return extraData;
  }

  @Override
  public DataPointReference resolvePoint(DataPointReference dataPoint) {
    return dataPoint;
  }
}
