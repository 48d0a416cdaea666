package apifactory;

/**
 * Stand-in for the library's factory for platforms below API 34.
 */
public class LegacyApiFactory implements ApiFactory {
}
