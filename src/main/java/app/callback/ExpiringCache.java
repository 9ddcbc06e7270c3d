/*
 * Keeps keys mapped to expiry times in epoch milliseconds and treats an entry as present only
 * while the current time is before its expiry. The lookups get and containsKey drop a stale entry
 * on the way, and these overridden methods lock on the instance so a check and its removal happen
 * together.
 */
package app.callback;

import java.util.concurrent.ConcurrentHashMap;

public class ExpiringCache<K, V> extends ConcurrentHashMap<K, Long> {
	private static final long serialVersionUID = 1L;

	private static final int CONCURRENCY_LEVEL = 16;

	public ExpiringCache(int initialCapacity, float loadFactor,
						 int concurrencyLevel) {
		super(initialCapacity, loadFactor, concurrencyLevel);
	}

	@Override
	public synchronized Long get(Object key) {
		if (containsKey(key)) {
			return super.get(key);
		}

		return null;
	}

	@Override
	public synchronized Long put(K key, Long value) {
		if (containsKey(key)) {
			remove(key);
		}

		return super.put(key, value);
	}

	@Override
	public synchronized Long remove(Object key) {
		return super.remove(key);
	}

	@Override
	public synchronized void clear() {
		super.clear();
	}

	@Override
	public synchronized boolean containsKey(Object key) {
		Long exp = super.get(key);

		// An expiry equal to the current time already counts as expired.
		boolean contains = exp != null
				&& System.currentTimeMillis() < exp.longValue();

		if (!contains) {
			remove(key);
		}

		return contains;
	}

	public ExpiringCache(int initialCapacity, float loadFactor) {
		this(initialCapacity, loadFactor, CONCURRENCY_LEVEL);
	}

	public ExpiringCache(int initialCapacity) {
		super(initialCapacity);
	}

	public ExpiringCache() {
		super();
	}
}
