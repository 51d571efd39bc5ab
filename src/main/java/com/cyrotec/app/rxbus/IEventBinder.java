/*
 * Binds an object's receivers and returns the UnBinder that cancels them.
 */
package com.cyrotec.app.rxbus;

public interface IEventBinder<T> {
    UnBinder binding(T object);
}
