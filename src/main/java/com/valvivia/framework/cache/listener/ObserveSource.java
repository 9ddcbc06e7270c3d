/*
 * Enumeration with two constants, DEFAULT and CACHE, and no behaviour of its own.
 */
package com.valvivia.framework.cache.listener;

public enum ObserveSource {

    DEFAULT,

    CACHE
}
