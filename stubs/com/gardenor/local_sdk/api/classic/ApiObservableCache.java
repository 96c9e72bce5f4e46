// Stand-in for the cinema API server behind the maker's local SDK.
package com.gardenor.local_sdk.api.classic;

import com.basesdk.model.ApiRequestParams;
import com.basesdk.model.interfaces.INetwork;
import com.gardenor.local_sdk.model.object.Agglomeration;
import com.gardenor.local_sdk.model.object.Locality;
import com.gardenor.local_sdk.model.object.Theater;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

/**
 * Reads networks from the JSON at the URL in the ccgsocle.api.url system property (a local file by
 * default), not from the cinema API, and caches each network by URL and code. A locality with a
 * theaters array becomes an Agglomeration. A missing network code gives an IOException.
 */
public class ApiObservableCache {
    public static final String URL_PROPERTY = "ccgsocle.api.url";

    public static final ApiObservableCache INSTANCE = new ApiObservableCache();

    private final Map<String, INetwork> cache = new ConcurrentHashMap<>();

    public Observable<INetwork> localities( final ApiRequestParams params ) {
        return Observable.fromCallable( () -> {
            String url = System.getProperty( URL_PROPERTY, "file:stubs/networks.json" );
            String key = url + '|' + params.network;
            INetwork network = cache.get( key );
            if( network == null ) {
                network = fetch( url, params.network );
                cache.put( key, network );
            }
            return network;
        } );
    }

    private static INetwork fetch( String url, String network ) throws Exception {
        JSONArray networks;
        try( InputStream in = new URL( url ).openStream() ) {
            networks = new JSONObject( new String( in.readAllBytes(), "UTF-8" ) ).getJSONArray( "networks" );
        }
        for( int i = 0; i < networks.length(); i++ ) {
            if( !networks.getJSONObject( i ).getString( "code" ).equals( network ) ) {
                continue;
            }
            JSONArray items = networks.getJSONObject( i ).getJSONArray( "localities" );
            List<Locality> localities = new ArrayList<>();
            for( int j = 0; j < items.length(); j++ ) {
                String code = items.getJSONObject( j ).getString( "code" );
                JSONArray theaters = items.getJSONObject( j ).optJSONArray( "theaters" );
                List<Theater> agglomerated = new ArrayList<>();
                for( int k = 0; theaters != null && k < theaters.length(); k++ ) {
                    agglomerated.add( new Theater( theaters.getJSONObject( k ).getString( "code" ) ) );
                }
                localities.add( theaters == null ? new Locality( code ) : new Agglomeration( code, agglomerated ) );
            }
            return () -> localities;
        }
        throw new IOException( "No network " + network );
    }
}
