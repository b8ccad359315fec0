package com.syvetor.basis.callback;

/**
 * Adds no methods to ICallback, so a lambda taking one T fits it.
 */
public interface ResultCallback<T> extends ICallback<T> {
}
