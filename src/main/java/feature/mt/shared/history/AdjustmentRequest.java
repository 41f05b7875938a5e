/*
 * Turns a pipe-separated "entryId|typeCommand|value" text into an immutable adjustment request.
 * fromProperties reads it under the "adj" key along with a fingerprint built from "url_key" and
 * "fingerprint", then passes through parse to parseEntry with no database user. getName rebuilds
 * the same three-part text, which both hashCode and toString use.
 */
package feature.mt.shared.history;

import feature.mt.shared.Exportable;
import feature.mt.shared.SharedSource;
import feature.mt.shared.UrlFingerprint;

import java.util.Properties;

import jutils.StringUtils;
import lombok.Getter;

public class AdjustmentRequest extends SharedSource implements Exportable {
   private static final String PROPERTY_KEY = "adj";

   @Getter private final int entryId;
   @Getter private final String typeCommand;
   @Getter private final String value;

   @Override protected String getKey() { return PROPERTY_KEY; }

   public static AdjustmentRequest fromProperties( Properties props) {
      return AdjustmentRequest.parse( props.getProperty( PROPERTY_KEY), new UrlFingerprint( props.getProperty( "url_key"), props.getProperty( "fingerprint")));
   }

   public static AdjustmentRequest parse( String str, UrlFingerprint fp) {
      return AdjustmentRequest.parseEntry( str, fp, null);
   }

   public static AdjustmentRequest parseEntry( final String eString, final UrlFingerprint fp, final String dbUser) {
      AdjustmentRequest adjRequest = null;

      // expected form: entryId|typeCommand|value
      String[] params = StringUtils.split( eString, "[|]");
      // Exactly three parts are required; "5|SD" yields two parts, so a warning is logged and null
      // is returned.
      if ( 3 == params.length) {
         try {
            // A non-numeric id such as "x|SD|2" makes parseInt throw; the exception is logged and
            // the request stays null.
            adjRequest = new AdjustmentRequest( Integer.parseInt( params[ 0]), params[ 1], params[ 2], fp, dbUser);
         } catch (Exception e) {
            StringUtils.logException( e);
         }
      } else {
         StringUtils.warn( "unrecognized adjustment entry [" + eString + "]");
      }

      // Null signals any parse failure, so callers must check before use.
      return adjRequest;
   }

   public AdjustmentRequest( int entryId, String typeCommand, String value, UrlFingerprint fp, String dbUser) {
      super( fp, dbUser);
      this.entryId     = entryId;
      this.typeCommand = typeCommand;
      this.value       = value;
  }

   public AdjustmentRequest( int entryId, String typeCommand, String value) {
      // Uses a default fingerprint and a null database user.
      this( entryId, typeCommand, value, new UrlFingerprint(), null);
   }

   //-------------------------------------------------------------
   @Override public String getName() { return entryId + "|" + typeCommand + "|" + value; }

   //---------------------------------------------
   @Override public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof AdjustmentRequest)) return false;
      AdjustmentRequest other = (AdjustmentRequest) o;

      // Only the three parsed fields count; the inherited fingerprint and user are ignored.
      boolean result =  (this.entryId == other.entryId);
      result = result && StringUtils.areEqual( this.typeCommand, other.typeCommand);
      result = result && StringUtils.areEqual( this.value, other.value);
      return result;
   }

   //----------------------------------------------
   @Override public int hashCode() {
      // Built from the same three fields as equals, so equal requests hash alike.
      return this.getName().hashCode();
   }

   @Override public String toString() {
      return "AdjustmentRequest: [" + this.getName() + "]";
   }
}
