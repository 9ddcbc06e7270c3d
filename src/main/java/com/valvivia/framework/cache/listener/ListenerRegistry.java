package com.valvivia.framework.cache.listener;

/**
 * Registers and unregisters listeners of type T.
 */
public interface ListenerRegistry<T> {

    /**
     * How duplicate or unknown listeners are handled is left to each implementation.
     */
    void addListener(T listener);

    void removeListener(T listener);
}
