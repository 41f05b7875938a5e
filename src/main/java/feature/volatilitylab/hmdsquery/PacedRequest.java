/*
 * Pairs a payload with the Query built from it for the paced client. The factory runs once in the
 * constructor, the given id is stamped on the query, and the cancel query is derived from that
 * same query. Hashing, and the payload comparison in equals, use only the payload, so requests for
 * equal payloads with different query ids match.
 */
package feature.volatilitylab.hmdsquery;

import solleza.xml.CancelQuery;
import solleza.xml.Query;
import solleza.xml.QueryId;

import rallero.paced.IPacedRequest;

import jutils.ListSearchUtils;
import jutils.StringUtils;
import jutils.pattern.functor.Transformer2;

public class PacedRequest<P> implements IPacedRequest {
   private final Query query;
   private final P payload;

   public final P getPayload() {
      return this.payload;
   }

   /**
    * The factory must return a non-null query, since the id is set on it at once.
    */
   public PacedRequest(Transformer2<P, Query> queryFactory, P payload, QueryId queryId) {
      super();
      this.query = queryFactory.apply(payload);
      this.query.setQueryId(queryId);
      this.payload = payload;
   }

   @Override
   public CancelQuery getCancelQuery() {
      return this.query.toCancelQuery();
   }

   @Override
   public Query getQuery() {
      return this.query;
   }

   @Override
   public IPacedRequest getRequest() {
      return this;
   }

   @Override
   public boolean isPriority() {
      return false;
   }

   @Override
   public int hashCode() {
      // Hashes only the payload, in step with the payload comparison in equals.
      return StringUtils.hashOf(new Object[] {this.payload});
   }

   @Override
   public String toString() {
      return this.query.toString();
   }

   @Override
   public boolean equals(Object obj) {
      int flagMask = TimeSeriesClient.getFlagMask();
      Boolean quickResult = ListSearchUtils.sameTypeOrNull(this, obj);
      int flag = flagMask;
      Boolean result = quickResult;
      if (flag != 0) {
         // undecided by the quick check: compare the payloads
         if (result == null) {
            PacedRequest other = (PacedRequest) obj;
            return StringUtils.equal(this.payload, other.payload);
         }

         result = quickResult;
      }

      return result;
   }
}
