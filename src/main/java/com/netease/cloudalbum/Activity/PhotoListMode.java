package com.netease.cloudalbum.Activity;

// 列表的模式
enum PhotoListMode {
	/**
	 * Only BACKUP and TRANSFER show the check area in the grid.
	 */
	SHOW, // 显示模式
	BACKUP, // 备份模式
	TRANSFER // 传输模式
}
