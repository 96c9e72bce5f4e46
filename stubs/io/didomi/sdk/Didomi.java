// Stand-in for the Didomi consent SDK.
package io.didomi.sdk;

import android.app.Application;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.functionalinterfaces.DidomiEventListener;
import io.didomi.sdk.models.CurrentUserStatus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps consent in memory, with no notice shown: initialize only stores its parameters,
 * getCurrentUserStatus throws until it has run, and each setUserConsent call notifies every
 * listener.
 */
public class Didomi {
    private static final Didomi INSTANCE = new Didomi();

    private final List<DidomiEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, CurrentUserStatus.VendorStatus> vendors = new ConcurrentHashMap<>();
    private DidomiInitializeParameters parameters;

    public static Didomi getInstance() {
        return INSTANCE;
    }

    public void addEventListener( DidomiEventListener listener ) {
        listeners.add( listener );
    }

    public void initialize( Application application, DidomiInitializeParameters parameters ) {
        this.parameters = parameters;
    }

    public CurrentUserStatus getCurrentUserStatus() throws DidomiNotReadyException {
        if( parameters == null ) {
            throw new DidomiNotReadyException();
        }
        return new CurrentUserStatus( vendors );
    }

    /** Plays the user's answer to the consent notice for one vendor. */
    public void setUserConsent( String vendorId, boolean enabled ) {
        vendors.put( vendorId, new CurrentUserStatus.VendorStatus( enabled ) );
        for( DidomiEventListener listener : listeners ) {
            listener.consentChanged( new ConsentChangedEvent() );
        }
    }
}
