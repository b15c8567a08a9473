/*
 * Caches values under string keys in up to three tiers chosen at construction: a bounded strong
 * cache, a map of soft references, and serialized files on disk. CACHE_LEVEL holds each tier's
 * logic as enum constants that act on this object's shared fields. get walks the enabled tiers
 * from fastest to slowest and copies a hit into a faster tier. put stores the value in the first
 * enabled tier, which also writes it to disk when LOCAL is enabled.
 */
package com.bravirel.commons.caching;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bravirel.commons.utils.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LruCacher {

	public static final EvictionListener BITMAP_RECYCLER = new BitmapRecycler();

	public static final Serializer BITMAP_SERIALIZER = new BitmapSerializer();
	final static AppLogger logger = AppLogger.getLogger(LruCacher.class);

	private static final String CACHE_PREFIX = "lrucache/";

	public static enum CACHE_LEVEL {
		STRONG {
			@Override
			void clean(LruCacher cacher) {
				// cleaning is true only while evictAll runs.
				cacher.cleaning = true;
				cacher.strongCache.evictAll();
				cacher.cleaning = false;
			}

			@Override
			void clear(LruCacher cacher) {
				if (cacher.recycler != null) {
					// snapshot returns a copy of the entries, so handing values to the recycler
					// does not iterate the live cache.
					Map map = cacher.strongCache.snapshot();
					if (map != null && map.size() > 0) {
						Iterator iterator = map.values().iterator();
						while (iterator.hasNext()) {
							final Object value = iterator.next();
							cacher.recycler.onEvicted(cacher, value);
						}
					}
				}
				// Values reach the recycler before they are evicted; clean alone drops them
				// without notifying it.
				clean(cacher);
			}

			@Override
			Object get(LruCacher cacher, String key) {
				return cacher.strongCache.get(key);
			}

			@Override
			void init(LruCacher cacher) {
				// Reads strongCacheSize, which the constructor assigns before any init runs.
				cacher.strongCache = new SoftCache(this, cacher.strongCacheSize, cacher);
			}

			@Override
			void put(LruCacher cacher, String key, Object value) {
				cacher.strongCache.put(key, value);
				if (cacher.levels.contains(LOCAL)) {
					LOCAL.put(cacher, key, value);
				}
			}

		},
		SOFT {
			@Override
			void clean(LruCacher cacher) {
				cacher.softCache.clear();
			}

			@Override
			void clear(LruCacher cacher) {
				if (cacher.recycler != null) {
					Iterator iterator = cacher.softCache.values().iterator();
					while (iterator.hasNext()) {
						final Object val = ((SoftReference) iterator.next())
								.get();
						// Referents the garbage collector has already cleared come back null and
						// are skipped.
						if (val != null) {
							cacher.recycler.onEvicted(cacher, val);
						}
					}
				}
				clean(cacher);
			}

			@Override
			Object get(LruCacher cacher, String key) {
				SoftReference ref = ((SoftReference) cacher.softCache.get(key));
				if (ref == null) {
					return null;
				}
				Object val = ref.get();
				if (val == null) {
					return null;
				}
				// A soft hit is promoted into the strong tier so later reads find it there;
				// STRONG.put then also writes it to disk if LOCAL is enabled.
				if (cacher.levels.contains(STRONG)) {
					STRONG.put(cacher, key, val);
				}
				return val;
			}

			@Override
			void init(LruCacher cacher) {
				cacher.softCache = new HashMap();
			}

			@Override
			void put(LruCacher cacher, String key, Object value) {
				cacher.softCache.put(key, new SoftReference(value));
				if (cacher.levels.contains(LOCAL)) {
					LOCAL.put(cacher, key, value);
				}
			}

		},
		LOCAL {

			@Override
			void clean(LruCacher cacher) {
				cacher.diskCache.trim();
			}

			@Override
			void clear(LruCacher cacher) {
				clean(cacher);
			}

			@Override
			Object get(LruCacher cacher, String key) {
				Object result = null;
				// Without a serializer nothing on disk can be decoded, so the disk lookup misses.
				if (cacher.getSerializer() == null) {
					logger.error("onSerializeListener,abort put()");
					return null;
				}
				InputStream in = null;
				try {
					in = cacher.diskCache.openStream(key);
					if (in == null) {
						return null;
					}
					result = cacher.getSerializer().read(cacher, in);
					if (result == null) {
						return null;
					}
					// A disk hit is promoted into the fastest enabled memory tier; the
					// write-through back to LOCAL then does nothing, because the file already
					// exists.
					if (cacher.levels.contains(STRONG)) {
						STRONG.put(cacher, key, result);
					} else if (cacher.levels.contains(SOFT)) {
						SOFT.put(cacher, key, result);
					}
				} catch (IOException e) {

				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							logger.error("exception during get", e);
						}
					}
				}
				return result;
			}

			@Override
			void init(LruCacher cacher) {
				// Files go under the app's files directory, in the cacheDir subpath, for example
				// lrucache/default.
				cacher.diskCache = new TransactionalDiskCache(cacher.appContext
						.getFilesDir(), cacher.cacheDir);
				clean(cacher);
			}

			@Override
			void put(LruCacher cacher, String key, Object value) {
				if (cacher.getSerializer() == null) {
					logger.error("onSerializeListener,abort put()");
					return;
				}
				// An existing entry is never overwritten, so a new value for a key already on disk
				// does not reach disk.
				if (!cacher.diskCache.contains(key)) {
					logger.debug("start putting");
					OutputStream os = null;
					try {
						os = cacher.diskCache.openOutputStream(key);
						cacher.getSerializer().write(cacher, value, os);
						// The stream is closed before commit so every serialized byte is written
						// before the entry is committed.
						os.close();
						cacher.diskCache.commit(key);
					} catch (IOException e) {
						logger.error("exception during put", e);
					} finally {
						if (os != null) {
							try {
								os.close();
							} catch (IOException e) {
								logger.error("exception during put", e);
							}
						}
					}
					logger.debug("end putting");
				}
			}

		};

		/**
		 * Returns the first non-null hit, checking enabled tiers in the order strong, soft, then
		 * disk; returns null when every tier misses.
		 */
		static Object doGet(LruCacher cacher, String key) {
			for (CACHE_LEVEL level : sortedValues) {
				if (cacher.levels.contains(level)) {
					Object result = level.get(cacher, key);
					if (result != null) {
						return result;
					}
				}
			}
			return null;
		}

		/**
		 * Stores only in the first enabled tier, and that tier's put handles any write-through.
		 * With levels SOFT and LOCAL, the value goes to SOFT, which then writes it to LOCAL.
		 */
		static void doPut(LruCacher cacher, String key, Object value) {
			for (CACHE_LEVEL level : sortedValues) {
				if (cacher.levels.contains(level)) {
					level.put(cacher, key, value);
					return;
				}
			}
		}

		abstract void clean(LruCacher cacher);

		abstract void clear(LruCacher cacher);

		abstract Object get(LruCacher cacher, String key);

		abstract void init(LruCacher cacher);

		abstract void put(LruCacher cacher, String key, Object value);
	}

	/**
	 * Enum arrays sort by ordinal, so sorting keeps the declaration order STRONG, SOFT, LOCAL.
	 */
	private static CACHE_LEVEL[] sortedValues = CACHE_LEVEL.values();

	static {
		Arrays.sort(sortedValues);
	}

	/**
	 * Per-type defaults that create looks up by the exact Class passed in.
	 */
	private static final Map recyclers = new HashMap();
	private static final Map serializers = new HashMap();
	boolean cleaning;
	android.support.v4.util.LruCache strongCache;
	final String cacheDir;
	EnumSet levels;
	Map softCache;
	EditableDiskCache diskCache; // 持久缓存
	final Context appContext;

	final int strongCacheSize;
	EvictionListener recycler;
	private Serializer serializer;

	static {
		recyclers.put(Bitmap.class, BITMAP_RECYCLER);
		serializers.put(Bitmap.class, BITMAP_SERIALIZER);
	}

	private LruCacher(Context context, int strongCacheSize, String cacheName,
			CACHE_LEVEL... cache_levels) {

		// Null or empty levels fail before anything is built; duplicate levels collapse into one
		// entry in the EnumSet.
		if (cache_levels == null || cache_levels.length <= 0) {
			throw new ExceptionInInitializerError("CACHE_LEVEL NOT GIVEN!");
		}
		this.appContext = context.getApplicationContext();
		levels = EnumSet.copyOf(Arrays.asList(cache_levels));
		if (strongCacheSize < 0) {
			throw new ExceptionInInitializerError("INVALID STRONGCACHESIZE!");
		}
		// A null or empty name gives lrucache/default; the name icons gives lrucache/icons.
		if (TextUtils.isEmpty(cacheName)) {
			this.cacheDir = CACHE_PREFIX + "default";
		} else {
			this.cacheDir = CACHE_PREFIX + cacheName;
		}

		this.strongCacheSize = strongCacheSize;
		// EnumSet iterates in ordinal order, so the tiers initialize after every field they read
		// has been set.
		Iterator it = levels.iterator();
		while (it.hasNext()) {
			((CACHE_LEVEL) it.next()).init(this);
		}
	}

	public static LruCacher create(Context context, Class type,
			int strongCacheSize, String cacheName, CACHE_LEVEL... cache_levels) {
		LruCacher lruCacher = new LruCacher(context, strongCacheSize,
				cacheName, cache_levels);
		// Only Bitmap is registered, so for any other type the recycler and serializer stay null
		// until they are set, and the disk tier misses on get and skips put.
		EvictionListener recycler = (EvictionListener) recyclers.get(type);
		if (recycler != null) {
			lruCacher.setRecycler(recycler);
		}
		Serializer serializer = (Serializer) serializers.get(type);
		if (serializer != null) {
			lruCacher.setSerializer(serializer);
		}
		return lruCacher;
	}

	public Object get(String key) {
		return CACHE_LEVEL.doGet(this, key);
	}

	/**
	 * Drops the contents of every enabled tier; unlike clear, no value goes to the recycler.
	 */
	public void clean() {
		Iterator it = levels.iterator();
		while (it.hasNext()) {
			((CACHE_LEVEL) it.next()).clean(this);
		}
	}

	public void setRecycler(EvictionListener recycler) {
		this.recycler = recycler;
	}

	public void setSerializer(Serializer serializer) {
		this.serializer = serializer;
	}

	public void put(String key, Object value) {
		CACHE_LEVEL.doPut(this, key, value);
	}

	public void clear() {
		Iterator it = levels.iterator();
		while (it.hasNext()) {
			((CACHE_LEVEL) it.next()).clear(this);
		}
	}

	public EvictionListener getRecycler() {
		return recycler;
	}

	public Serializer getSerializer() {
		return serializer;
	}

}
