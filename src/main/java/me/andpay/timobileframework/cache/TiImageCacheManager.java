package me.andpay.timobileframework.cache;

import java.io.File;
import java.util.Map;

import android.content.Context;

/**
 * One image cache per name: a folder under the app's cache dir (or the given one) and a memory
 * size (0 for the default). The same name always gives the same manager.
 */
public class TiImageCacheManager {

	private static final Map<String, TiImageCacheManager> managers = new HashMap<String, TiImageCacheManager>();

	private final File cacheDir;

	private final int memoryCacheSize;

	private TiImageCacheManager(File cacheDir, int memoryCacheSize) {
		this.cacheDir = cacheDir;
		this.memoryCacheSize = memoryCacheSize;
	}

	public static synchronized TiImageCacheManager getImageCacheService(Context context, int memoryCacheSize,
			String name, File cacheDir) {
		String cacheName = name == null ? "images" : name;
		TiImageCacheManager manager = managers.get(cacheName);
		if (manager == null) {
			File dir = new File(cacheDir == null ? context.getCacheDir() : cacheDir, cacheName);
			dir.mkdirs();
			manager = new TiImageCacheManager(dir, memoryCacheSize);
			managers.put(cacheName, manager);
		}
		return manager;
	}
}
