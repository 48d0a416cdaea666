package insets;

/**
 * Stand-in for androidx core's WindowInsetsAnimationCompat; TaskRunnable only takes it as a
 * parameter.
 */
public final class InsetsAnimation {
}
