// Stand-in for the maker's base SDK.
package com.basesdk.rx.subscriber;

import rx.Subscriber;

/** Hands each item to next and an error to onFailure. */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    public abstract void next( T t );

    public abstract void onFailure( Throwable e );

    @Override
    public void onNext( T t ) {
        next( t );
    }

    @Override
    public void onError( Throwable e ) {
        onFailure( e );
    }

    @Override
    public void onCompleted() {
    }
}
