// Stand-in for the maker's base SDK.
package com.basesdk.model.interfaces;

import java.util.List;

public interface INetwork {
    List<? extends ILocality> getLocalities();
}
