/*
 * Adds no methods to ICallback, so a lambda taking one T fits it.
 */
package com.syvetor.basis.callback;

public interface Callback<T> extends ICallback<T> {
}
