package J;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Stand-in for androidx core's ViewCompat under its shrunk name J.Q_2: o keeps a view's styled
 * attributes for the layout inspector, handing on to ViewCompat.saveAttributeDataForStyleable.
 */
public final class Q_2 {
    private Q_2() {
    }

    public static void o(View view, Context context, int[] styleable, AttributeSet attrs, TypedArray array, int defStyleAttr) {
        ViewCompat.saveAttributeDataForStyleable(view, context, styleable, attrs, array, defStyleAttr, 0);
    }
}
