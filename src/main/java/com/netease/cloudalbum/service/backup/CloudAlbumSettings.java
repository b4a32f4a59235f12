/*
 * Holds one shared record of the target cloud album's name, id and auth type, which loadFrom
 * refreshes from app preferences and the getters read. Each loadFrom overwrites the single
 * instance in place, so a reference taken earlier from getInstance sees the latest load. With no
 * stored info, the name is null and the id and auth type are -1. Callers treat an id below 1 as no
 * album.
 */
package com.netease.cloudalbum.service.backup;

import android.content.Context;

import com.netease.cloudalbum.app.AppPreferences;

import java.util.Map;

public final class CloudAlbumSettings {
    private long albumId;
    private int albumAuthType;
    private String albumName;
    /**
     * Created eagerly and never replaced; loadFrom changes its fields instead of making a new
     * object.
     */
    private static final CloudAlbumSettings INSTANCE = new CloudAlbumSettings();

    // 建立时初始化属性
    private CloudAlbumSettings() {
        albumName = null;
        albumId = -1L;
        albumAuthType = -1;
    }

    // 取得单例
    public static final synchronized CloudAlbumSettings getInstance() {
        return INSTANCE;
    }

    // 读取云相册信息
    public static final synchronized CloudAlbumSettings loadFrom(Context context) {
        Map map = AppPreferences.getCloudAlbumInfo(context);
        // 更新相册信息，当无信息时默认为-1
        if (map != null) {
            INSTANCE.albumName = (String) map.get("cloud_album_name");
            INSTANCE.albumId = AutoBackupUtils.parseLongOrDefault((String) map.get("cloud_album_id"), -1L);
            INSTANCE.albumAuthType = AutoBackupUtils.parseIntOrDefault((String) map.get("cloud_album_auth_type"), -1);
        } else {
            INSTANCE.albumName = null;
            INSTANCE.albumId = -1L;
            INSTANCE.albumAuthType = -1;
        }
        return INSTANCE;
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getAlbumId() {
        return albumId;
    }

    public int getAlbumAuthType() {
        return albumAuthType;
    }
}
