package jfix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The texts of the reasons the server gives, by id, for an order being exempt or ineligible. The
 * server sends each id's text once per session; the cache is cleared at logon.
 */
public final class ExemptIneligReasonIdCache {

 public static final ExemptIneligReasonIdCache INSTANCE = new ExemptIneligReasonIdCache();

 private final Map<String, String> m_reasons = new ConcurrentHashMap<>();

 private ExemptIneligReasonIdCache() {
 }

 public void put(String id, String text) {
  if (id != null && text != null) {
   m_reasons.put(id, text);
  }
 }

 /** The text of the id; the id itself when its text has not arrived. */
 public String get(String id) {
  String text = id == null ? null : m_reasons.get(id);
  return text != null ? text : (id == null ? "" : id);
 }

 public boolean contains(String id) {
  return id != null && m_reasons.containsKey(id);
 }

 public void clear() {
  m_reasons.clear();
 }
}
