package jfix;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The contracts of an indicative data reply for one symbol: one ContractInfoSimple per contract
 * (each starts at tag 55), grouped under underlyings where the reply nests them, plus the
 * exchange (8371) and request id (320) of the reply.
 */
public class IndicativeDataColumn extends FixGroupBase<ContractInfoSimple, IndicativeDataColumn, String> {

 private String exchange;

 protected IndicativeDataColumn() {
 }

 /** Parses a reply body. */
 public IndicativeDataColumn(String body) {
  super(body);
 }

 public IndicativeDataColumn(String symbol, List<ContractInfoSimple> contracts) {
  super(symbol, contracts);
 }

 @Override
 protected IndicativeDataColumn createChild() {
  return new IndicativeDataColumn();
 }

 @Override
 protected ContractInfoSimple buildEntry(FixFieldReader fields, IndicativeDataColumn child, Map<String, FixFieldReader> childEntries) {
  return new ContractInfoSimple(fields, child, childEntries);
 }

 @Override
 public ContractInfoSimple[] toGroupArray() {
  return getGroups().toArray(new ContractInfoSimple[0]);
 }

 /** Each group tag value stays with its child key until the next key. */
 @Override
 protected boolean isGroupBoundary() {
  return false;
 }

 @Override
 protected void setExchange(String sValue) {
  this.exchange = sValue;
 }

 public String getExchange() {
  return exchange;
 }

 @Override
 protected String buildKey(String childKey) {
  return childKey;
 }

 public ContractInfoSimple[] getContracts() {
  return toGroupArray();
 }

 public List<ContractInfoSimple> contracts() {
  return new ArrayList<>(getGroups());
 }

 public List<ContractInfoSimple> getRows() {
  return contracts();
 }
}
