/*
 * Collects the subscriptions made by one binding so they can all be cancelled together; once
 * unbound, the instance takes no new subscriptions.
 */
package com.cyrotec.app.rxbus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UnBinder  {
    private CompositeSubscription mSubscription = new CompositeSubscription();
    public void add(Subscription subscription) {
        // Adding after unbind throws IllegalAccessError, and a null subscription throws
        // NullPointerException.
        if (isUnbind()) {
            throw new IllegalAccessError("has been unbinded");
        }
        if (subscription == null) {
            throw new NullPointerException("subscription must be not null");
        }
        mSubscription.add(subscription);
    }
    /**
     * 取消RxBus注册，清空所有事件
     */
    public void unbind() {
        // Setting the field to null is what isUnbind reports, and it makes a second call do
        // nothing.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
    public boolean isUnbind() {
        return mSubscription == null;
    }
}
