package modernapi;

import apifactory.ApiFactory;

/**
 * Stand-in for the library's factory for API 34 and above.
 */
public class ModernApiFactory implements ApiFactory {
}
