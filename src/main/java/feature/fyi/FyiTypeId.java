package feature.fyi;

/**
 * The code an announcement type is known by on the server.
 */
public final class FyiTypeId {
   private final String code;

   public FyiTypeId(String code) {
      this.code = code == null ? "" : code;
   }

   public String getCode() {
      return this.code;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof FyiTypeId && ((FyiTypeId) o).code.equals(this.code);
   }

   @Override
   public int hashCode() {
      return this.code.hashCode();
   }

   @Override
   public String toString() {
      return this.code;
   }
}
