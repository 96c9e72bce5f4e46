// Stand-in for the Didomi consent SDK.
package io.didomi.sdk.functionalinterfaces;

import io.didomi.sdk.events.ConsentChangedEvent;

public interface DidomiEventListener {
    void consentChanged( ConsentChangedEvent event );
}
