package com.ib.nia.service;

import com.ib.jolt.ref.VolCurveKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * One stored snapshot of a volatility curve: the curve, the time it was taken and its label. The
 * time identifies the snapshot within its curve.
 */
public class DataPoint {

   private final VolCurveKey key;
   private final long timestamp;
   private final String label;

   public DataPoint(VolCurveKey key, long timestamp, String label) {
      this.key = key;
      this.timestamp = timestamp;
      this.label = label;
   }

   /** The curve the snapshot belongs to. */
   public VolCurveKey getKey() {
      return key;
   }

   public long getTimestamp() {
      return timestamp;
   }

   public String getLabel() {
      return label;
   }

   /** Identifies the snapshot within its curve. */
   public long getId() {
      return timestamp;
   }

   /** The code the snapshot is stored under. */
   public String getCode() {
      return label;
   }

   /** The label with the time of the snapshot, as shown in lists. */
   public String getDisplayName() {
      String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp));
      return label == null || label.isEmpty() ? time : label + " (" + time + ")";
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof DataPoint && ((DataPoint) o).timestamp == timestamp && Objects.equals(((DataPoint) o).key, key);
   }

   @Override
   public int hashCode() {
      return Long.hashCode(timestamp) * 31 + Objects.hashCode(key);
   }

   @Override
   public String toString() {
      return getDisplayName();
   }
}
