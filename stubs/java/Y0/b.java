package Y0;

/**
 * Stand-in for a Kotlin standard-library base class that the shrinker renamed Y0.b; i1.a_2 extends
 * it. It declares nothing: its subclasses add all their members.
 */
public abstract class b {
}
