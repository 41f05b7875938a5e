/*
 * Single-method callback kept by NewsListenerRegistry for news update notices.
 */
package feature.searchablenews;

public interface NewsListener
{
     public void onNewsUpdate();
}
