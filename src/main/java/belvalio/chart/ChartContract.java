package belvalio.chart;

import java.util.List;

import jclient.Contract2;

/**
 * What a window's chart is drawn for: its contracts, the main one first.
 */
public interface ChartContract
{
  List<Contract2> getContracts();
}
