/*
 * Multipurpose holder whose untyped data field and int fields mean different things in each
 * method, so one instance must stay in one mode or the casts throw. For prefetching, data is an
 * int array of (position, distance) pairs, count is the number of pairs, and row/column are the
 * deltas passed to adjacent prefetch. For offsetting, data is a View, row and column are its
 * laid-out top and left, and count is an extra vertical offset. For the grid, data is a
 * ComandaHolder array whose host byte arrays are rows.
 */
package app.layout.cache;

import app.recycler.RecyclerLayoutManager;
import app.ui.ComandaHolder;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class LayoutState {
    public int column;
    public Object data;
    public int row;
    public int count;

    /**
     * Both arguments must be non-negative. Each call appends one pair at index count*2.
     */
    public void addPrefetchPosition(int layoutPosition, int pixelDistance) {
        if (layoutPosition < 0) {
            throw new IllegalArgumentException("Layout positions must be non-negative");
        }
        if (pixelDistance >= 0) {
            int currentCount = this.count;
            int index = currentCount * 2;
            int[] prefetchArray = (int[]) this.data;
            // The first add allocates room for two pairs and fills it with -1, which marks unused
            // slots.
            if (prefetchArray == null) {
                int[] newArray = new int[4];
                this.data = newArray;
                Arrays.fill(newArray, -1);
            } else if (index >= prefetchArray.length) {
                int[] grownArray = new int[currentCount * 4];
                this.data = grownArray;
                System.arraycopy(prefetchArray, 0, grownArray, 0, prefetchArray.length);
            }
            int[] positions = (int[]) this.data;
            positions[index] = layoutPosition;
            positions[index + 1] = pixelDistance;
            this.count++;
            return;
        }
        throw new IllegalArgumentException("Pixel distance must be non-negative");
    }

    public void applyOffset() {
        LayoutState layoutState = this;
        View view = (View) layoutState.data;
        // Moves the view so its top lands at row + count. Example: row 100, count 10, top 120
        // gives offset -10, so top becomes 110.
        ViewCompat.offsetTopAndBottom(view, layoutState.count - (view.getTop() - layoutState.row));
        // Horizontally the view is simply returned to its recorded left, column.
        ViewCompat.offsetLeftAndRight(view, 0 - (view.getLeft() - layoutState.column));
    }

    public void collectPrefetchPositions(RecyclerView recyclerView, boolean nested) {
        // Resets count and refills with -1 so entries from an earlier pass are not reused.
        this.count = 0;
        int[] prefetchArray = (int[]) this.data;
        if (prefetchArray != null) {
            Arrays.fill(prefetchArray, -1);
        }
        RecyclerLayoutManager layoutManager = recyclerView.mLayout;
        // With no adapter, no layout manager, or prefetch disabled, nothing is collected and count
        // stays 0.
        if (recyclerView.mAdapter == null || layoutManager == null || !layoutManager.itemPrefetchEnabled) {
            return;
        }
        // A nested pass asks for initial positions based on the item count; otherwise adjacent
        // positions are collected using row and column as the scroll deltas. Either way, pending
        // adapter updates skip collection.
        if (nested) {
            if (!recyclerView.mAdapterHelper.hasPendingUpdates()) {
                layoutManager.collectInitialPrefetchPositions(recyclerView.mAdapter.getItemCount(), this);
            }
        } else if (!recyclerView.hasPendingAdapterUpdates()) {
            layoutManager.collectAdjacentPrefetchPositions(this.row, this.column, recyclerView.mState, this);
        }
        int collected = this.count;
        // A new maximum is recorded with the mode that produced it, and the recycler's view cache
        // is resized to fit.
        if (collected > layoutManager.prefetchMaxCountObserved) {
            layoutManager.prefetchMaxCountObserved = collected;
            layoutManager.prefetchMaxObservedInInitialPrefetch = nested;
            recyclerView.mRecycler.updateViewCacheSize();
        }
    }

    public ComandaHolder getCurrentItem() {
        return ((ComandaHolder[]) this.data)[this.row];
    }

    /**
     * Scales the grid: each source row data[i / multiplierColuna] is repeated multiplierColuna
     * times and each byte repeated multiplierIngredientes times. Rows are written bottom-up.
     * Example: column 2 and multiplierColuna 2 give scaledHeight 4, so i=0 fills row 3 from source
     * row 0 and i=3 fills row 0 from source row 1.
     */
    public byte[][] buildByteMatrix(int multiplierIngredientes, int multiplierColuna) {
        LayoutState layoutState = this;
        int width = layoutState.column;
        int scaledWidth = layoutState.count * multiplierIngredientes;
        int scaledHeight = multiplierColuna * width;
        byte[][] arr = (byte[][]) Array.newInstance(byte.class, new int[]{scaledHeight, scaledWidth});
        for (int i = 0; i < scaledHeight; i++) {
            int target = (scaledHeight - i) - 1;
            byte[] array = (byte[]) ((ComandaHolder[]) layoutState.data)[i / multiplierColuna].host;
            int length = array.length * multiplierIngredientes;
            byte[] extendedArray = new byte[length];
            for (int j = 0; j < length; j++) {
                extendedArray[j] = array[j / multiplierIngredientes];
            }
            arr[target] = extendedArray;
        }
        return arr;
    }
}
