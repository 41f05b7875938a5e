package jfix;

import java.util.Objects;

/**
 * One named attribute a contract info lists (e.g. an away venue's name) with the kind of expiry it
 * applies to. Sorts by name.
 */
public final class NamedContractAttribute implements Comparable<NamedContractAttribute> {

 private final String m_name;
 private final ExpiryPair.ExpiryType m_expiryType;

 public NamedContractAttribute(String name, ExpiryPair.ExpiryType expiryType) {
  m_name = name == null ? "" : name;
  m_expiryType = expiryType == null ? ExpiryPair.ExpiryType.REGULAR : expiryType;
 }

 public String getName() { return m_name; }

 /** The expiry the attribute stands for, when it lists an option expiry: its name. */
 public String getExpiry() { return m_name; }

 public ExpiryPair.ExpiryType getExpiryType() { return m_expiryType; }

 @Override
 public int compareTo(NamedContractAttribute o) {
  int c = m_name.compareTo(o.m_name);
  return c != 0 ? c : m_expiryType.compareTo(o.m_expiryType);
 }

 @Override
 public boolean equals(Object o) {
  return o instanceof NamedContractAttribute && ((NamedContractAttribute) o).m_name.equals(m_name)
   && ((NamedContractAttribute) o).m_expiryType == m_expiryType;
 }

 @Override
 public int hashCode() { return Objects.hash(m_name, m_expiryType); }

 @Override
 public String toString() { return m_name; }
}
