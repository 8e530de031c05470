package me.andpay.timobileframework.cache;

import java.io.File;
import java.util.Map;

import android.content.Context;

/**
 * One image cache per name: a folder under the app's cache dir (or the given one), made when the
 * manager is first asked for (the memory size asked for is not used). The same name always gives
 * the same manager.
 */
public class TiImageCacheManager {

	private static final Map<String, TiImageCacheManager> managers = new HashMap<String, TiImageCacheManager>();

	private TiImageCacheManager() {
	}

	public static synchronized TiImageCacheManager getImageCacheService(Context context, int memoryCacheSize,
			String name, File cacheDir) {
		String cacheName = name == null ? "images" : name;
		TiImageCacheManager manager = managers.get(cacheName);
		if (manager == null) {
			File dir = new File(cacheDir == null ? context.getCacheDir() : cacheDir, cacheName);
			dir.mkdirs();
			manager = new TiImageCacheManager();
			managers.put(cacheName, manager);
		}
		return manager;
	}
}
