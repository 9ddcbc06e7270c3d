/*
 * Keeps one process-wide map of string keys to objects, created lazily by getInstance with
 * double-checked locking on a volatile field. put never replaces an existing key.
 */
package app.async;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectPool {
	private static volatile ObjectPool sInstance;
	private ConcurrentHashMap<String, Object> mPool = new ConcurrentHashMap<String, Object>();
	
	private ObjectPool() {
		super();
	}
	
	public static ObjectPool getInstance() {
		if (sInstance == null) {
			synchronized (ObjectPool.class) {
				if (sInstance == null) {
					sInstance = new ObjectPool();
				}
			}
		}
		return sInstance;
	}
	
	public Object get(String key) {
		return mPool.get(key);
	}
	
	public synchronized void put(String key, Object value) {
		// A key already present keeps its first value.
		if (mPool.containsKey(key))
			return;
		mPool.put(key, value);
	}
	
	public synchronized void remove(String key) {
		mPool.remove(key);
	}

	public synchronized void clear() {
		Set<String> keys = mPool.keySet();
		// Removing while iterating does not throw, since ConcurrentHashMap's key set iterator is
		// weakly consistent.
		for (String key : keys)
			mPool.remove(key);
	}

	public synchronized void removeByPrefix(String prefix) {
		Set<String> keys = mPool.keySet();
		for (String key : keys)
			if (key.startsWith(prefix))
				mPool.remove(key);
	}
}
