package apiprovider;

import apifactory.ApiFactory;

/**
 * Stand-in for the library's API factory provider: a subclass picks the factory that fits the
 * platform.
 */
public abstract class ApiFactoryProvider {
    public abstract ApiFactory create();
}
