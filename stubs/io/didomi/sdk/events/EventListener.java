// Stand-in for the Didomi consent SDK.
package io.didomi.sdk.events;

import io.didomi.sdk.functionalinterfaces.DidomiEventListener;

/** A listener that ignores every event it does not override. */
public class EventListener implements DidomiEventListener {
    @Override
    public void consentChanged( ConsentChangedEvent event ) {
    }
}
