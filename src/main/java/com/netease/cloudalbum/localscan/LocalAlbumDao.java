/*
 * A singleton data access object for the LOCAL_ALBUM table. Every read goes through queryList
 * under the read lock: rows are mapped by mapRow and toAlbum, and albums with no photo files are
 * dropped. Every write goes through executeUpdate under the write lock. Two lists cache query
 * results: whitelistCache serves getWhitelisted and autoBackupCache serves getAllAlbums. An empty
 * cache counts as not loaded, so a query that returns nothing runs again on the next call.
 */
package com.netease.cloudalbum.localscan;

import android.database.Cursor;

import com.netease.cloudalbum.db.CloudAlbumDbHelper;
import com.netease.cloudalbum.db.SqlUtils;
import com.netease.http.util.ArrayUtils;
import com.netease.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The album DAO.
 */
public class LocalAlbumDao implements AlbumDao {

	private static final AlbumDao INSTANCE = new LocalAlbumDao();
	private CloudAlbumDbHelper database;
	private ReentrantReadWriteLock rwLock;
	private Lock readLock;
	private Lock writeLock;
	private List whitelistCache;
	private List autoBackupCache;

	private LocalAlbumDao() {
		this.database = CloudAlbumDbHelper.getInstance(null);
		this.rwLock = new ReentrantReadWriteLock();
		this.readLock = this.rwLock.readLock();
		this.writeLock = this.rwLock.writeLock();
		this.whitelistCache = new ArrayList();
		this.autoBackupCache = new ArrayList();
	}

	/**
	 * Selects rows whose in_whitelist is 0, sorted by name. A limit of zero or less means no
	 * limit, and the offset is added only after a positive limit: (20, 40) appends " limit 20
	 * offset 40", while (-1, -1) returns every matching row.
	 */
	private List queryPage(int limit, int offset) {
		String sql = "select " + "*" + " from LOCAL_ALBUM where "
				+ "in_whitelist" + " = ? order by " + "name";
		if (limit > 0) {
			sql = sql + " limit " + limit;
			if (offset > 0) {
				sql = sql + " offset " + offset;
			}
		}

		return queryList(sql, new String[] { "0" });
	}

	/**
	 * Callers always get a list back and never null: a null or empty result becomes the immutable
	 * empty list, and any other result becomes a new list filtered by filterValid.
	 */
	private List queryList(String sql, String[] query) {
		List res;
		this.readLock.lock();
		try {
			res = SqlUtils.queryList(this.database, this, sql, query);
			if (res != null && res.size() > 0) {
				res = filterValid(res);
			} else {
				res = Collections.emptyList();
			}
		} finally {
			this.readLock.unlock();
		}
		return res;
	}

	/**
	 * The write lock is taken before whitelistCache is replaced by a new list, so the next
	 * getWhitelisted queries again. autoBackupCache is left as it is here.
	 */
	private void executeUpdate(String sql, Object[] args) {
		this.writeLock.lock();
		this.whitelistCache = new ArrayList();
		try {
			SqlUtils.execSql(this.database, sql, args);
		} finally {
			this.writeLock.unlock();
		}

	}

	/**
	 * Elements must be File objects. Each absolute path passes through StringUtils.escapeSql and
	 * is put in single quotes, so /a and /b give where path in ('/a','/b'). clearCache then also
	 * empties autoBackupCache.
	 */
	private void updateWhitelistFlag(List dirs, boolean value) {
		StringBuilder sb = new StringBuilder();
		for (int path = 0; path < dirs.size(); ++path) {
			File dir = (File) dirs.get(path);
			if (path != 0) {
				sb.append(',');
			}
			sb.append('\'');
			sb.append(StringUtils.escapeSql(dir.getAbsolutePath()));
			sb.append('\'');
		}

		this.executeUpdate("update LOCAL_ALBUM set in_whitelist = "
				+ (value ? "1" : "0") + " where path in (" + sb.toString()
				+ ")", (Object[]) null);
		this.clearCache();
	}

	/**
	 * Keeps an album only when listPhotoFiles is non-empty according to ArrayUtils.isNotEmpty, so
	 * each row costs a look at the file system.
	 */
	private static List filterValid(List res) {
		ArrayList result = new ArrayList(100);
		for (Object anRes : res) {
			LocalAlbum album = (LocalAlbum) anRes;
			if (ArrayUtils.isNotEmpty(album.listPhotoFiles())) {
				result.add(album);
			}
		}

		return result;
	}

	public static AlbumDao getInstance() {
		return INSTANCE;
	}

	@Override
	public LocalAlbum findByPath(String albumPath) {
		LocalAlbum result = null;
		List res = this.queryList(
				"select * from LOCAL_ALBUM where path=? limit 1",
				new String[] { albumPath });
		if (res.size() > 0) {
			result = (LocalAlbum) res.get(0);
		}
		return result;

	}

	@Override
	public Object mapRow(Cursor cursor) {
		return toAlbum(cursor);
	}

	/**
	 * Returns rows with in_whitelist not equal to 0, newest last_modified_time first. The first
	 * load returns the cache list itself; later calls filter the cached list again, so albums that
	 * have lost their photos are left out without pruning the cache.
	 */
	@Override
	public List getWhitelisted() {
		List result;
		if (this.whitelistCache.isEmpty()) {
			this.whitelistCache = this
					.queryList(
							"select * from LOCAL_ALBUM where in_whitelist != ? order by last_modified_time desc",
							new String[] { "0" });
			result = this.whitelistCache;
		} else {
			result = filterValid(this.whitelistCache);
		}
		return result;
	}

	/**
	 * An albumId of 0 or less inserts a new row without an id; anything else updates the row with
	 * that id. Booleans are stored as 1 or 0, and the array order must match the placeholders.
	 */
	@Override
	public void saveAlbum(LocalAlbum album) {
		Object[] objs;
		String sql;
		if (album.getAlbumId() <= 0L) {
			objs = new Object[] { album.getDir().getAbsolutePath(),
					album.getSize(), album.getName(), album.getPhotoCount(),
					album.getLastModifiedTime(),
					album.isInWhiteList() ? 1 : 0,
					album.isAutoBackup() ? 1 : 0 };
			sql = "insert into LOCAL_ALBUM (path , size , name , photo_count , last_modified_time , in_whitelist , is_auto_backup)values(?,?,?,?,?,?,?);";
		} else {
			objs = new Object[] { album.getDir().getAbsolutePath(),
					album.getSize(), album.getName(), album.getPhotoCount(),
					album.getLastModifiedTime(),
					album.isInWhiteList() ? 1 : 0,
					album.isAutoBackup() ? 1 : 0, album.getAlbumId() };
			sql = "update LOCAL_ALBUM set path= ? , size = ? , name=? , photo_count = ? ,last_modified_time=?,in_whitelist=?,is_auto_backup=? where id = ?";
		}

		this.executeUpdate(sql, objs);
	}

	/**
	 * Clears the flag in a single update, then turns off auto-backup for each path as a separate
	 * write; the elements must be File objects.
	 */
	@Override
	public void removeFromWhitelist(List paths) {
		this.updateWhitelistFlag(paths, false);
		Iterator iterator = paths.iterator();

		while (iterator.hasNext()) {
			File path = (File) iterator.next();
			this.disableAutoBackup(path.getAbsolutePath());
		}

	}

	/**
	 * Reads each column by name. Integer flags count as true when they are non-zero.
	 */
	public LocalAlbum toAlbum(Cursor cursor) {
		LocalAlbum album = new LocalAlbum();
		album.setAlbumId(cursor.getLong(cursor.getColumnIndex("id")));
		album.setDir(new File(cursor.getString(cursor.getColumnIndex("path"))));
		album.setSize(cursor.getLong(cursor.getColumnIndex("size")));
		album.setName(cursor.getString(cursor.getColumnIndex("name")));
		album.setPhotoCount(cursor.getInt(cursor
				.getColumnIndex("photo_count")));
		album.setLastModifiedTime(cursor.getLong(cursor
				.getColumnIndex("last_modified_time")));
		album.setInWhiteList(cursor.getInt(cursor
				.getColumnIndex("in_whitelist")) != 0);
		album.setAutoBackup(cursor.getInt(cursor
				.getColumnIndex("is_auto_backup")) != 0);
		return album;
	}

	/**
	 * This read is not cached, so each call queries the database.
	 */
	@Override
	public List getAutoBackup() {
		return this
				.queryList(
						"select * from LOCAL_ALBUM where is_auto_backup !=0 ",
						null);
	}

	@Override
	public void enableAutoBackup(String path) {
		this.executeUpdate(
				"update LOCAL_ALBUM set is_auto_backup = ? where path=?",
				new Object[] { Integer.valueOf(1), path });
	}

	@Override
	public void addToWhitelist(List dirs) {
		this.updateWhitelistFlag(dirs, true);
	}

	@Override
	public int getAllAlbumCount() {
		return this.getAllAlbums().size();
	}

	@Override
	public void disableAutoBackup(String path) {
		this.executeUpdate(
				"update LOCAL_ALBUM set is_auto_backup = ? where path=?",
				new Object[] { "0", path });
	}

	/**
	 * Fills autoBackupCache only while it is empty. The rows pass through a HashSet, which drops
	 * duplicates by LocalAlbum equality and loses the name order from queryPage. The caller gets
	 * the cache list itself.
	 */
	@Override
	public List getAllAlbums() {
		if (this.autoBackupCache.isEmpty()) {
			HashSet all = new HashSet(this.queryPage(-1, -1));
			this.autoBackupCache.addAll(all);
		}

		return this.autoBackupCache;
	}

	@Override
	public void deleteByPath(String path) {
		this.executeUpdate("delete from LOCAL_ALBUM where path=?",
				new Object[] { path });
	}

	/**
	 * whitelistCache is replaced by a new list, but autoBackupCache is cleared in place, so a list
	 * that getAllAlbums has already returned becomes empty too.
	 */
	@Override
	public void clearCache() {
		synchronized (this.whitelistCache) {
			this.whitelistCache = new ArrayList();
		}

		synchronized (this.autoBackupCache) {
			this.autoBackupCache.clear();
		}

	}
}
