/*
 * Integer result and type codes grouped by base value. Each member is its base OR a small offset,
 * and since the bases have those low bits clear, the OR equals addition: GENERAL_BASE | 8 gives
 * NETWORK_ERROR, 0x00100008. ResponseHandler maps server statuses into SERVER_ERROR_* and
 * GENERAL_FORMAT_ERROR, and ListenerDispatcher compares progress types with SUCCESS.
 */
package com.netease.cloudalbum.service;

public class ResultCodes {
	/**
	 * Offsets 2 to 11 give 0x00100002 to 0x0010000B. The 0x00100000 bit is also set in
	 * SECURITY_ERROR, SYNC_BASE and DB_BASE, so a mask test against GENERAL_BASE matches those
	 * codes as well.
	 */
	public static final int GENERAL_BASE = 0x00100000;
	public static final int GENERAL_ACCESS_DENIED = GENERAL_BASE | 2;
	public static final int GENERAL_INVALID_PARAM = GENERAL_BASE | 3;
	public static final int GENERAL_NOT_LOGGED_IN = GENERAL_BASE | 4;
	public static final int GENERAL_CANCELLED = GENERAL_BASE | 5;
	public static final int GENERAL_BUSY = GENERAL_BASE | 6;
	public static final int GENERAL_FAILED = GENERAL_BASE | 7;
	public static final int NETWORK_ERROR = GENERAL_BASE | 8;
	public static final int GENERAL_UNKNOWN = GENERAL_BASE | 9;
	public static final int GENERAL_RETRY = GENERAL_BASE | 10;
	public static final int GENERAL_FORMAT_ERROR = GENERAL_BASE | 11;
	/**
	 * The low twelve bits are clear, so SECURITY_ERROR | 3 gives SECURITY_SIGNATURE_INVALID,
	 * 0x00111003.
	 */
	public static final int SECURITY_ERROR = 0x00111000;
	public static final int SECURITY_ENCRYPT_FAILED = SECURITY_ERROR | 1;
	public static final int SECURITY_DECRYPT_FAILED = SECURITY_ERROR | 2;
	public static final int SECURITY_SIGNATURE_INVALID = SECURITY_ERROR | 3;
	public static final int SECURITY_TOKEN_EXPIRED = SECURITY_ERROR | 4;
	public static final int SECURITY_TOKEN_INVALID = SECURITY_ERROR | 5;
	public static final int SECURITY_KEY_UPLOAD_FAILED = SECURITY_ERROR | 6;
	public static final int SYNC_BASE = 0x00141000;
	public static final int SYNC_START = SYNC_BASE | 1;
	public static final int SYNC_DONE = SYNC_BASE | 2;
	/**
	 * DB codes run from 0x00143001 to 0x00143008, and the SHARE and MEDIA codes below reuse the
	 * same base.
	 */
	public static final int DB_BASE = 0x00143000;
	public static final int DB_INSERT = DB_BASE | 1;
	public static final int DB_UPDATE = DB_BASE | 2;
	public static final int DB_DELETE = DB_BASE | 3;
	public static final int DB_QUERY = DB_BASE | 4;
	public static final int DB_MIGRATE = DB_BASE | 5;
	public static final int DB_LOCK = DB_BASE | 6;
	public static final int DB_CORRUPT = DB_BASE | 7;
	public static final int DB_FULL = DB_BASE | 8;
	/**
	 * SHARE_BASE to SHARE_DECLINE take offsets 0x0D to 0x14, giving 0x0014300D to 0x00143014,
	 * while SHARE_LIST sits apart at 0x00143020.
	 */
	public static final int SHARE_BASE = DB_BASE | 0x0000000D;
	public static final int SHARE_LIST = DB_BASE | 0x00000020;
	public static final int SHARE_CREATE = DB_BASE | 0x0000000E;
	public static final int SHARE_DELETE = DB_BASE | 0x0000000F;
	public static final int SHARE_JOIN = DB_BASE | 0x00000010;
	public static final int SHARE_LEAVE = DB_BASE | 0x00000011;
	public static final int SHARE_INVITE = DB_BASE | 0x00000012;
	public static final int SHARE_ACCEPT = DB_BASE | 0x00000013;
	public static final int SHARE_DECLINE = DB_BASE | 0x00000014;
	/**
	 * MEDIA_BASE to MEDIA_THUMB run from 0x00143016 to 0x0014301A, and MEDIA_PREVIEW is
	 * 0x0014301C.
	 */
	public static final int MEDIA_BASE = DB_BASE | 0x00000016;
	public static final int MEDIA_IMAGE = DB_BASE | 0x00000017;
	public static final int MEDIA_VIDEO = DB_BASE | 0x00000018;
	public static final int MEDIA_AUDIO = DB_BASE | 0x00000019;
	public static final int MEDIA_THUMB = DB_BASE | 0x0000001A;
	public static final int MEDIA_PREVIEW = DB_BASE | 0x0000001C;
	/**
	 * These two are plain values with no offset members.
	 */
	public static final int USER_PROFILE = 0x00161000;
	public static final int USER_AVATAR = 0x00162000;
	public static final int CONFIG_GET = 0x00170000;
	public static final int CONFIG_SET = CONFIG_GET | 1;
	public static final int SUCCESS_BASE = 0x00200000;
	/**
	 * 0x00200001; ListenerDispatcher forwards progress only when its type equals this value.
	 */
	public static final int SUCCESS = SUCCESS_BASE | 0x00000001;
	public static final int SERVER_ERROR_BASE = 0x00300000;
	/**
	 * 0x00300001 to 0x00300005 are the targets of server statuses 6001 to 6005 in ResponseHandler.
	 * SERVER_ERROR_UNAVAILABLE, 0x00300006, is not produced by that mapping.
	 */
	public static final int SERVER_ERROR_AUTH = SERVER_ERROR_BASE | 1;
	public static final int SERVER_ERROR_QUOTA = SERVER_ERROR_BASE | 2;
	public static final int SERVER_ERROR_NOT_FOUND = SERVER_ERROR_BASE | 3;
	public static final int SERVER_ERROR_CONFLICT = SERVER_ERROR_BASE | 4;
	public static final int SERVER_ERROR_LIMIT = SERVER_ERROR_BASE | 5;
	public static final int SERVER_ERROR_UNAVAILABLE = SERVER_ERROR_BASE | 6;
	/**
	 * Sub-groups are placed in bits 8 to 15; for example, TRANSFER_BASE | 0x00001302 gives
	 * UPLOAD_PROGRESS, 0x00601302.
	 */
	public static final int TRANSFER_BASE = 0x00600000;
	public static final int TRANSFER_TASK_ADDED = TRANSFER_BASE | 1;
	public static final int TRANSFER_TASK_REMOVED = TRANSFER_BASE | 2;
	public static final int SESSION_OPEN = TRANSFER_BASE | 0x00001200;
	public static final int SESSION_CLOSE = TRANSFER_BASE | 0x00001201;
	public static final int UPLOAD_QUEUED = TRANSFER_BASE | 0x00001300;
	public static final int UPLOAD_STARTED = TRANSFER_BASE | 0x00001301;
	public static final int UPLOAD_PROGRESS = TRANSFER_BASE | 0x00001302;
	public static final int DOWNLOAD_QUEUED = TRANSFER_BASE | 0x00002100;
	public static final int DOWNLOAD_STARTED = TRANSFER_BASE | 0x00002101;
	public static final int DOWNLOAD_PROGRESS = TRANSFER_BASE | 0x00002102;
	public static final int DOWNLOAD_PAUSED = TRANSFER_BASE | 0x00002103;
	public static final int DOWNLOAD_FINISHED = TRANSFER_BASE | 0x00002104;
	public static final int CHUNK_QUEUED = TRANSFER_BASE | 0x00002200;
	public static final int CHUNK_DONE = TRANSFER_BASE | 0x00002201;
	/**
	 * 0x00603100, so STATS_UPLOAD to STATS_CANCEL are 0x00603101 to 0x00603106.
	 */
	public static final int STATS_BASE = TRANSFER_BASE | 0x00003100;
	public static final int STATS_UPLOAD = STATS_BASE | 1;
	public static final int STATS_DOWNLOAD = STATS_BASE | 2;
	public static final int STATS_ERROR = STATS_BASE | 3;
	public static final int STATS_SUCCESS = STATS_BASE | 4;
	public static final int STATS_RETRY = STATS_BASE | 5;
	public static final int STATS_CANCEL = STATS_BASE | 6;
	public static final int CACHE_BASE = TRANSFER_BASE | 0x00003300;
	public static final int CACHE_HIT = CACHE_BASE | 1;
	/**
	 * TRANSFER_CREATE to TRANSFER_LIST are 0x00604300 to 0x00604308. The PHOTO and ALBUM codes
	 * share the same 0x43xx range, for example ALBUM_SHARE at 0x0060431D and PHOTO_BATCH at
	 * 0x00604320.
	 */
	public static final int TRANSFER_CREATE = TRANSFER_BASE | 0x00004300;
	public static final int TRANSFER_UPDATE = TRANSFER_BASE | 0x00004301;
	public static final int TRANSFER_DELETE = TRANSFER_BASE | 0x00004302;
	public static final int TRANSFER_PAUSE = TRANSFER_BASE | 0x00004303;
	public static final int TRANSFER_RESUME = TRANSFER_BASE | 0x00004304;
	public static final int TRANSFER_CANCEL = TRANSFER_BASE | 0x00004305;
	public static final int TRANSFER_RETRY = TRANSFER_BASE | 0x00004306;
	public static final int TRANSFER_QUERY = TRANSFER_BASE | 0x00004307;
	public static final int TRANSFER_LIST = TRANSFER_BASE | 0x00004308;
	public static final int PHOTO_UPLOAD = TRANSFER_BASE | 0x0000430D;
	public static final int PHOTO_BATCH = TRANSFER_BASE | 0x00004320;
	public static final int PHOTO_DOWNLOAD = TRANSFER_BASE | 0x0000430E;
	public static final int PHOTO_EXTRA = TRANSFER_BASE | 0x0000430F;
	public static final int PHOTO_MOVE = TRANSFER_BASE | 0x00004310;
	public static final int PHOTO_RENAME = TRANSFER_BASE | 0x00004311;
	public static final int PHOTO_SHARE = TRANSFER_BASE | 0x00004312;
	public static final int PHOTO_TAG = TRANSFER_BASE | 0x00004313;
	public static final int PHOTO_COMMENT = TRANSFER_BASE | 0x00004314;
	public static final int ALBUM_CREATE = TRANSFER_BASE | 0x00004317;
	public static final int ALBUM_UPDATE = TRANSFER_BASE | 0x00004318;
	public static final int ALBUM_DELETE = TRANSFER_BASE | 0x00004319;
	public static final int ALBUM_LIST = TRANSFER_BASE | 0x0000431A;
	public static final int ALBUM_MOVE = TRANSFER_BASE | 0x0000431C;
	public static final int ALBUM_SHARE = TRANSFER_BASE | 0x0000431D;
}
