// Stand-in for the maker's base SDK.
package com.basesdk.model;

/** What a request to the cinema API asks for. */
public class ApiRequestParams {
    public String network;
    public String theaterCode;

    public static class Builder {
        private final ApiRequestParams params = new ApiRequestParams();

        public Builder network( String network ) {
            params.network = network;
            return this;
        }

        public Builder theaterCode( String theaterCode ) {
            params.theaterCode = theaterCode;
            return this;
        }

        public ApiRequestParams build() {
            return params;
        }
    }
}
