// Stand-in for the maker's base SDK.
package com.basesdk.model.interfaces;

public interface ILocality {
    String getCode();
}
