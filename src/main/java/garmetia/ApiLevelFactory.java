/*
 * Picks the API factory from ApiLevelHolder.apiLevel: below 34 gives LegacyApiFactory, while 34 or
 * more, or no level set, gives ModernApiFactory.
 */
package garmetia;

import apiprovider.ApiFactoryProvider;
import apifactory.ApiFactory;
import apifactory.LegacyApiFactory;
import modernapi.ModernApiFactory;

public class ApiLevelFactory extends ApiFactoryProvider {
    @Override
    public final ApiFactory create() {
        Integer apiLevel = ApiLevelHolder.apiLevel;
        return (apiLevel != null && apiLevel < 34)
                ? new LegacyApiFactory()
                : new ModernApiFactory();
    }
}
