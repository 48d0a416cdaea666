package animation;

/**
 * Stand-in for androidx core's insets-animation bounds (WindowInsetsAnimationCompat.BoundsCompat);
 * TaskRunnable only hands it to the listeners.
 */
public final class AnimationBounds {
}
