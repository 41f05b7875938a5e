/*
 * Exposes a DataSeriesList as a SeriesSource whose iterator is a ReverseDataIterator over a
 * read-only view of the live item list; the Placeholder argument is ignored.
 */
package solleza.data;

import java.util.Collections;

class SeriesView implements SeriesSource {
   final DataSeriesList series;

   private SeriesView(DataSeriesList series) {
      this.series = series;
   }

   @Override
   public Object getSource() {
      return this.series;
   }

   @Override
   public SeriesIteratorFactory iterator() {
      return new ReverseDataIterator(Collections.unmodifiableList(this.series.getItems()));
   }

   SeriesView(DataSeriesList series, Placeholder marker) {
      this(series);
   }
}
