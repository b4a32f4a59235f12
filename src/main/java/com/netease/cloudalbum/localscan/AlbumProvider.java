/*
 * Read-only view of scanned album directories and their counts, plus registration of scan status
 * notifiers.
 */
package com.netease.cloudalbum.localscan;

import java.util.List;

public interface AlbumProvider {
    
    /**
     * 获取相册列表
     */
    List listAlbums();
    
    /**
     * 获取所有相册目录
     */
    List listScanResults();
    
    /**
     * 获取需自动备份相册目录个数
     */
    int getAlbumCount();

    /** 注册扫描状态回调 */
    void addListener(ScanStatusNotifier handler);
}
