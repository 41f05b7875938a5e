package jfix;

import trader.common.tag.Tag;

/**
 * A market data or content permission: the tag naming it and whether the server granted it
 * to the user. The grant changes when the server sends new permissions.
 */
public class Permission {

 private final Tag tag;
 private volatile boolean granted;

 public Permission(Tag tag, boolean granted) {
  this.tag = tag;
  this.granted = granted;
 }

 public Tag getTag() { return tag; }

 public boolean isGranted() { return granted; }

 /** The server refused the permission. */
 public boolean isDenied() { return !granted; }

 public void setGranted(boolean granted) { this.granted = granted; }

 public boolean isEnabled() { return granted; }

 /** True when at least one of the permissions is granted; none given is false. */
 public static boolean anyEnabled(Permission[] permissions) {
  if (permissions != null) {
   for (Permission p : permissions) {
    if (p != null && p.isGranted()) {
     return true;
    }
   }
  }
  return false;
 }

 @Override
 public String toString() { return tag + (granted ? " granted" : " not granted"); }
}
