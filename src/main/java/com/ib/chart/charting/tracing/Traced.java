/*
 * Collects the input and output series of one trace in two TestingSeriesCollections, named
 * "Inputs" and "Outputs". Each add method creates its collection on first use and returns it.
 * clear drops both, so the next add starts a new one.
 */
package com.ib.chart.charting.tracing;

import mivalia.DontObfuscate;

public class Traced implements DontObfuscate {
  private TestingSeriesCollection m_inputs;
  private TestingSeriesCollection m_outputs;

  public TestingSeriesCollection getInputs() {
    return m_inputs;
  }

  public TestingSeriesCollection getOutputs() {
    return m_outputs;
  }

  public TestingSeriesCollection addInput( TestingSeries series) {
    return m_inputs = addSeries( "Inputs", series, m_inputs);
  }

  public TestingSeriesCollection addOutput( TestingSeries series) {
    return m_outputs = addSeries( "Outputs", series, m_outputs);
  }

  // {i convenience methods
  public TestingSeriesCollection addSeries( String name, TestingSeries series, TestingSeriesCollection boutons) {
    // A null collection is replaced by a new one under the given name before adding.
    if (boutons == null) {
      boutons = new TestingSeriesCollection( name);
    }
    boutons.add( series);
    return boutons;
  }

  public void clear() {
    m_inputs = null;
    m_outputs = null;
  }
  // }i
}
