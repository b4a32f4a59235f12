package com.netease.cloudalbum.localscan;

import com.netease.cloudalbum.db.CursorMapper;

import java.util.List;

/**
 * Extends CursorMapper so that the same object maps query rows to albums when passed to the query
 * helper.
 */
public interface AlbumDao extends CursorMapper {

	/**
	 * Saves the given album to the database.
	 */
	public void saveAlbum(LocalAlbum album);

	/**
	 * Finds the album with the given absolute path.
	 * 
	 * @param albumPath
	 *            the album's absolute path.
	 */
	public LocalAlbum findByPath(String albumPath);

	/**
	 * Lists are raw. LocalAlbumDao casts each element to File.
	 */
	public void addToWhitelist(List dir);

	public void removeFromWhitelist(List paths);

	void clearCache();

	void disableAutoBackup(String path);

	void enableAutoBackup(String path);

	int getAllAlbumCount();
	
	List getAutoBackup();

	List getAllAlbums();

	List getWhitelisted();

	void deleteByPath(String path);

}
