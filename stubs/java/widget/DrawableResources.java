package widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Stand-in for appcompat's drawable manager (ResourceManagerInternal); hands on to
 * AppCompatResources.
 */
public class DrawableResources {
    public Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
