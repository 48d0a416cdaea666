package i1;

/**
 * Stand-in for the Kotlin text-functions base class that the shrinker renamed i1.f; g_2 extends
 * it. It declares nothing: g_2 adds its own static helpers.
 */
public abstract class f {
}
