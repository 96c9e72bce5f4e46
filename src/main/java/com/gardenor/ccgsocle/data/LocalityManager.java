/*
 * Holds the network's locality list and the current locality, which init restores from
 * UserPreferences and updateCurrentLocality saves back there. It can also send the current code to
 * Batch as the user attribute "locality", or remove that attribute. init must come first, because
 * updateCurrentLocality saves through the stored context.
 */
package com.gardenor.ccgsocle.data;

import android.content.Context;

import com.basesdk.model.interfaces.ILocality;
import com.batch.android.Batch;

import java.util.List;

/** The network's localities and the current one. */
public final class LocalityManager {

    private static final LocalityManager INSTANCE = new LocalityManager();

    private Context mContext;
    private ILocality mCurrentLocality;
    private List<? extends ILocality> mLocalityList;

    public static LocalityManager get() {
        return INSTANCE;
    }

    public void init( Context context ) {
        mContext = context.getApplicationContext();
        mCurrentLocality = UserPreferences.INSTANCE.getLocality( mContext );
    }

    public ILocality getCurrentLocality() {
        return mCurrentLocality;
    }

    public void setLocalityList( List<? extends ILocality> localities ) {
        mLocalityList = localities;
    }

    public void updateCurrentLocality( ILocality locality ) {
        mCurrentLocality = locality;
        UserPreferences.INSTANCE.setLocality( mContext, locality );
    }

    /** Hands the current locality to Batch, so that pushes can target it. */
    public void sendBatchUserData() {
        // With no current locality nothing is sent, and any attribute sent earlier stays in place.
        if( mCurrentLocality != null ) {
            Batch.User.setAttribute( "locality", mCurrentLocality.getCode() );
        }
    }

    public void clearBatchUserData() {
        Batch.User.removeAttribute( "locality" );
    }
}
