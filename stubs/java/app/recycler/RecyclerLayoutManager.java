package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.cache.LayoutState;

/**
 * Stand-in for RecyclerView.LayoutManager's prefetch part: a manager that prefetches overrides the
 * two collect methods; the base adds no positions.
 */
public abstract class RecyclerLayoutManager {
    public boolean itemPrefetchEnabled = true;
    public int prefetchMaxCountObserved;
    public boolean prefetchMaxObservedInInitialPrefetch;

    public void collectInitialPrefetchPositions(int adapterItemCount, LayoutState registry) {
    }

    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutState registry) {
    }
}
