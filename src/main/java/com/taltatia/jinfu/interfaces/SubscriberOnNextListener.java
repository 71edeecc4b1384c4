/*
 * Declares a generic callback that receives each emitted value.
 */
package com.taltatia.jinfu.interfaces;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
