package apifactory;

/**
 * Stand-in for the library's API factory type; ApiLevelFactory only hands one out.
 */
public interface ApiFactory {
}
