package androidx.recyclerview.widget;

import app.recycler.RecyclerLayoutManager;

/**
 * Stand-in for recyclerview's RecyclerView (not a dependency here): only the parts its prefetch
 * registry (LayoutState) reads.
 */
public class RecyclerView {
    public RecyclerLayoutManager mLayout;
    public Adapter mAdapter;
    public final AdapterHelper mAdapterHelper = new AdapterHelper();
    public final State mState = new State();
    public final Recycler mRecycler = new Recycler();

    public boolean hasPendingAdapterUpdates() {
        return mAdapterHelper.hasPendingUpdates();
    }

    public abstract static class Adapter {
        public abstract int getItemCount();
    }

    public static class AdapterHelper {
        public int pendingUpdates;

        public boolean hasPendingUpdates() {
            return pendingUpdates > 0;
        }
    }

    public static class State {
    }

    /** The view cache holds the requested size plus the most positions a prefetch has asked for. */
    public class Recycler {
        public int requestedCacheMax = 2;
        public int viewCacheMax = 2;

        public void updateViewCacheSize() {
            viewCacheMax = requestedCacheMax + (mLayout != null ? mLayout.prefetchMaxCountObserved : 0);
        }
    }
}
