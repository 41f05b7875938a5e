/*
 * Feed that loads partition data for the table model and reports each finished load to a
 * PartitionUpdate listener. For a single portfolio, it binds the portfolio to the model, tags it,
 * and loads its children. For a totals factory, it sorts positions into two groups: contracts to
 * pass as a map, and ids to load. In both cases it loads through the owner's source for the model,
 * using the owner's feed key, and fires the listener from the load's completion callback, together
 * with the map that was filled.
 */
package feature.partitions.ui;

import feature.activitymonitor.columns.PortfolioColumnHelper;
import feature.partitions.Feed;
import feature.partitions.Position;
import feature.partitions.Model2;
import feature.partitions.PartitionSource;
import feature.partitions.Portfolio;
import feature.partitions.SourceKind;
import feature.partitions.TotalTableModelFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jclient.Contract2;

import jutils.thread.Task;
import jutils.thread.TaskContext;

class PartitionFeed implements Feed {
	private final int feedId;
	final PartitionUpdate listener;
	final PartitionTableModel owner;

	PartitionFeed(final PartitionTableModel owner, final PartitionUpdate listener) {
		this.owner = owner;
		this.listener = listener;
		// The id is drawn once per feed and only appears in toString.
		this.feedId = Model2.nextFeedId();
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void loadPartition(final Portfolio portfolio) {
		PartitionTableModel.bindPartition(this.owner, portfolio);
		portfolio.setColumnHelper(PortfolioColumnHelper.create(this.owner));
		// Marks the portfolio with this feed's class name under the model's property key.
		portfolio.setProperty(PartitionTableModel.PROPERTY_KEY, this.getClass().getName());
		final HashMap<Integer, Contract2> instruments = new HashMap<Integer, Contract2>();
		// Source lookup uses the portfolio's model, the owner's feed key and the DEFAULT kind.
		// loadFeed below does the same with the factory's model.
		final PartitionSource loaded = PartitionTableModel.getSource(this.owner).load(portfolio.getModel(), PartitionTableModel.getFeedKey(this.owner), SourceKind.DEFAULT);
		Collection children = portfolio.getChildren();
		PartitionUpdate listener = this.listener;
		// The completion callback passes the same instruments map given to load on to onPartition.
		loaded.load(children, instruments, () -> notifyPartition(listener, portfolio, instruments));
	}

	@Override
	public void loadFeed(final TotalTableModelFactory w) {
		int[] array = PartitionTableModel.getFlags();
		// An empty factory loads nothing and never notifies the listener.
		if(!w.isEmpty()) {
			HashMap<Integer, Contract2> instruments = new HashMap<Integer, Contract2>();
			// Sized for the worst case, where every position of both lists ends up in the list.
			List<Integer> forced = new ArrayList<Integer>(w.getPositions().size() + w.getOtherPositions().size());
			Iterator<Position> iterator = w.getPositions().iterator();
			Position position = null;
			Contract2 contract = null;
			Contract2 contract2 = null;
			int n;

			// Positions with a non-tradable contract go into the map, all others are listed by id
			while(true) {
				if(iterator.hasNext()) {
					position = iterator.next();
					contract = position.getInstrument();
					collect: {
						if(array != null) {
							contract2 = contract;
							if(array == null) {
								n = 1;
								break;
							}

							if(contract2 != null) {
								Contract2 contract3 = contract;
								if(array == null) {
									break collect;
								}

								if(!contract3.isTradable()) {
									instruments.put(position.getId(), contract);
									break collect;
								}
							}

							forced.add(position.getId());
						}

						if(array == null) {
							instruments.put(position.getId(), contract);
						}
					}

					if(array != null) {
						continue;
					}
				}

				iterator = w.getOtherPositions().iterator();
				n = 0;
				break;
			}

			// Takes one position with n at 0, then sets n to 1 and continues so the same position
			// is classified on the next pass. After that, n is reset to 0.
			while(true) {
				store: {
					if(n != 0) {
						if(contract2 != null) {
							Contract2 contract3 = contract;
							if(array == null) {
								break store;
							}

							if(!contract3.isTradable()) {
								instruments.put(position.getId(), contract);
								break store;
							}
						}

						forced.add(position.getId());
					} else {
						if(!iterator.hasNext()) {
							break;
						}

						position = iterator.next();
						contract = position.getInstrument();
						if(array == null) {
							return;
						}

						if(array != null) {
							contract2 = contract;
							n = 1;
							continue;
						}
					}

					if(array == null) {
						instruments.put(position.getId(), contract);
					}
				}

				if(array == null) {
					break;
				}

				n = 0;
			}

			final PartitionSource loaded = PartitionTableModel.getSource(this.owner).load(w.getModel(), PartitionTableModel.getFeedKey(this.owner), SourceKind.DEFAULT);
			PartitionUpdate listener = this.listener;
			// Loads the forced ids, then calls onFeed with the factory's model and the instruments
			// map.
			loaded.load(forced, instruments, () -> notifyFeed(listener, w, instruments));
		}
	}

	@Override
	public void onExpired() {
		// Expiry makes the owner reload its data.
		PartitionTableModel.reload(this.owner);
	}

	@Override
	public Task<Object> createTask(TaskContext<Object> f) {
		return null;
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public String toString() {
		// The label shows the feed id and the owner's page index.
		return "PortfolioPartitionPage.feed id=" + this.feedId + " page=" + this.owner.getPageIndex();
	}

	private static void notifyFeed(final PartitionUpdate partitionUpdate, final TotalTableModelFactory w, final Map map) {
		partitionUpdate.onFeed(w.getModel(), w, map);
	}

	private static void notifyPartition(final PartitionUpdate partitionUpdate, final Portfolio portfolio, final Map map) {
		partitionUpdate.onPartition(portfolio.getModel(), portfolio, map);
	}
}
