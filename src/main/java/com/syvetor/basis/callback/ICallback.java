package com.syvetor.basis.callback;

/**
 * Single-method callback that receives one result of type T.
 */
public interface ICallback<T> {
    void onResult(T t);
}
