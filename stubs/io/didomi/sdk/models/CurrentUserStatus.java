// Stand-in for the Didomi consent SDK.
package io.didomi.sdk.models;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only each vendor's enabled flag, copied when built.
 */
public class CurrentUserStatus {
    private final Map<String, VendorStatus> vendors;

    public CurrentUserStatus( Map<String, VendorStatus> vendors ) {
        this.vendors = new HashMap<>( vendors );
    }

    public Map<String, VendorStatus> getVendors() {
        return vendors;
    }

    public static class VendorStatus {
        private final boolean enabled;

        public VendorStatus( boolean enabled ) {
            this.enabled = enabled;
        }

        public boolean getEnabled() {
            return enabled;
        }
    }
}
