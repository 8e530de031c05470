package me.andpay.timobileframework.cache;

/**
 * The map the framework's shared caches use: a java.util.HashMap whose reads and writes are
 * synchronized, since the caches are static and reached from several threads.
 */
public class HashMap<K, V> extends java.util.HashMap<K, V> {

	private static final long serialVersionUID = 1L;

	@Override
	public synchronized V get(Object key) {
		return super.get(key);
	}

	@Override
	public synchronized V put(K key, V value) {
		return super.put(key, value);
	}

	@Override
	public synchronized boolean containsKey(Object key) {
		return super.containsKey(key);
	}

	@Override
	public synchronized V remove(Object key) {
		return super.remove(key);
	}
}
