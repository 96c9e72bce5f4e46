// Stand-in for the Didomi consent SDK.
package io.didomi.sdk;

public class DidomiInitializeParameters {
    /**
     * Discards every argument, unlike Didomi's class, which keeps them.
     */
    public DidomiInitializeParameters( String apiKey, String localConfigurationPath, String remoteConfigurationUrl,
            String providerId, boolean disableDidomiRemoteConfig, String languageCode, String noticeId ) {
    }
}
