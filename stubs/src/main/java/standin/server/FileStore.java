// Stand-in for the backend's file storage: uploaded and downloadable files, in memory, and the seed's files.
package standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Files by type and id. An id is first reserved (e.g. when the app asks where to upload), and
 * only a reserved id takes a file. Served at /upload?type=&lt;type&gt;&amp;id=&lt;id&gt; (POST stores, GET reads).
 */
public class FileStore {

	private static final byte[] NONE = new byte[0];

	private static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

	/**
	 * A new id under the type, ready to take a file.
	 */
	public static String reserve(String type) {
		String id = String.valueOf(ids.incrementAndGet());
		files.put(key(type, id), NONE);
		return id;
	}

	/**
	 * False when the id was never reserved.
	 */
	public static boolean store(String type, String id, byte[] data) {
		if (!files.containsKey(key(type, id))) {
			return false;
		}
		files.put(key(type, id), data);
		return true;
	}

	/**
	 * Null when no file was stored under the id and the seed has none (standin/files/&lt;type&gt;/&lt;id&gt;.png on
	 * the class path: the seed's attachments).
	 */
	public static byte[] get(String type, String id) {
		byte[] data = files.get(key(type, id));
		return data == null ? seedFile(type, id) : data == NONE ? null : data;
	}

	private static byte[] seedFile(String type, String id) {
		try (InputStream in = FileStore.class.getClassLoader().getResourceAsStream("standin/files/" + key(type, id) + ".png")) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	private static String key(String type, String id) {
		return type + "/" + id;
	}
}
