/*
 * Callback with one method, signalling that a message has arrived.
 */
package com.jh.circlecomponentinterface.callback;

public interface IMessageArrive {
    void hasMessage();
}
