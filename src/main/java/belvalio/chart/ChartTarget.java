package belvalio.chart;

import java.util.Collections;
import java.util.List;

import jclient.Contract2;

/**
 * The contracts a chart or time and sales window is opened for, the main one first.
 */
public interface ChartTarget extends ChartContract
{
  /** A target without contracts: the window opens empty and waits for a contract. */
  ChartTarget EMPTY = () -> Collections.<Contract2>emptyList();

  /** Whether the target holds no contract. */
  default boolean isEmpty()
  {
    List<Contract2> contracts = getContracts();
    return contracts == null || contracts.isEmpty();
  }
}
