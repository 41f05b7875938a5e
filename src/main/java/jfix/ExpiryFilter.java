package jfix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The expiries a contract list is limited to, given as text parts separated by ';' (e.g.
 * "202406;202409"). An empty text allows all expiries.
 */
public class ExpiryFilter {

 public static final String SEPARATOR = ";";

 private final List<String> m_parts;

 public ExpiryFilter(String parts) {
  List<String> list = new ArrayList<>();
  if (parts != null) {
   for (String p : parts.split(SEPARATOR)) {
    if (!p.trim().isEmpty()) {
     list.add(p.trim());
    }
   }
  }
  m_parts = Collections.unmodifiableList(list);
 }

 public List<String> getParts() { return m_parts; }

 public boolean isEmpty() { return m_parts.isEmpty(); }

 /** Whether the expiry passes: no parts allow all, otherwise a part must start the expiry. */
 public boolean accepts(String expiry) {
  if (m_parts.isEmpty()) {
   return true;
  }
  if (expiry == null) {
   return false;
  }
  for (String p : m_parts) {
   if (expiry.startsWith(p)) {
    return true;
   }
  }
  return false;
 }

 @Override
 public String toString() { return String.join(SEPARATOR, m_parts); }
}
