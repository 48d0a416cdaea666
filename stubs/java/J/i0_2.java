package J;

import android.view.WindowInsetsAnimation;

/**
 * Stand-in for androidx core's WindowInsetsAnimationCompat (shrunk to J.i0_2): a hands on to the
 * platform animation, c() its type mask, b() its interpolated fraction.
 */
public final class i0_2 {
    public final Impl a;

    public i0_2(WindowInsetsAnimation animation) {
        this.a = new Impl(animation);
    }

    public static final class Impl {
        public final WindowInsetsAnimation animation;

        public Impl(WindowInsetsAnimation animation) {
            this.animation = animation;
        }

        public int c() {
            return animation.getTypeMask();
        }

        public float b() {
            return animation.getInterpolatedFraction();
        }
    }
}
