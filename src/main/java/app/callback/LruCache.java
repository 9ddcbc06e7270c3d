package app.callback;

/**
 * Memory LRU cache whose entries also expire: each put takes an expiry time in epoch milliseconds,
 * and get answers null from that time on. Sizes come from sizeOf (1 per entry unless overridden);
 * the least recently used entries go once the total passes maxSize.
 */
public class LruCache<K, V> {

    private final ExpiringCache<K, V> expiries = new ExpiringCache<K, V>();
    private final android.util.LruCache<K, V> map;

    public LruCache(long maxSize) {
        map = new android.util.LruCache<K, V>((int) Math.min(maxSize, Integer.MAX_VALUE)) {
            @Override
            protected int sizeOf(K key, V value) {
                return LruCache.this.sizeOf(key, value);
            }

            @Override
            protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
                if (newValue == null) {
                    expiries.remove(key);
                }
            }
        };
    }

    protected int sizeOf(K key, V value) {
        return 1;
    }

    public V get(K key) {
        if (!expiries.containsKey(key)) {
            map.remove(key);
            return null;
        }
        return map.get(key);
    }

    public void put(K key, V value, long expiry) {
        expiries.put(key, expiry);
        map.put(key, value);
    }

    public void evictAll() {
        map.evictAll();
    }
}
