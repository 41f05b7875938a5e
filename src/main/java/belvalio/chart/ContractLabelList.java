package belvalio.chart;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jclient.Contract2;

import solleza.DataContext;

/**
 * The contracts of a chart's graphs with their names, one label per contract once finished.
 */
public class ContractLabelList {

  private final List<ContractLabel> labels = new ArrayList<>();

  /** Adds the graph's contract and name. */
  public void a(TwsGraphSettings graph) {
    labels.add(new ContractLabel(graph.bf(), graph.getName()));
  }

  /** Adds the graph's contract as the context resolves it, with the graph's name. */
  public void a(TwsGraphSettings graph, DataContext context) {
    Contract2 contract = graph.getSymbol() != null ? graph.bf() : context.getContract();
    labels.add(new ContractLabel(contract, graph.getName()));
  }

  /** Finishes the list: keeps the first label of each contract. */
  public void a() {
    Map<Contract2, ContractLabel> first = new LinkedHashMap<>();
    for (ContractLabel label : labels) {
      first.putIfAbsent(label.b(), label);
    }
    labels.clear();
    labels.addAll(first.values());
  }

  /** A walk over the labels. */
  public ContractLabelCursor b() {
    return new ContractLabelCursor(labels);
  }

  @Override
  public String toString() {
    return labels.toString();
  }
}
