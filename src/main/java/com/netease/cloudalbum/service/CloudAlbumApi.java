/*
 * Builds HttpRequest objects for the album service's HTTP API but never sends them; callers get
 * the shared instance from getInstance and execute the returned requests themselves. Most builders
 * pass the user argument through AlbumUtils.getAccountName and join the result into a path under
 * the static baseUrl via buildUrl. Write-style builders also serialize an XmlTag tree into a UTF-8
 * payload through toUtf8Bytes. Photo upload, avatar upload, feedback and log upload use fixed
 * hosts with multipart or form entities instead. baseUrl, siteFrom and version are static and
 * shared by every builder, so changing them affects every request built afterwards.
 */
package com.netease.cloudalbum.service;

import android.content.Context;
import android.os.Build;

import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountInfo;
import com.netease.cloudalbum.multipart.FilePart;
import com.netease.cloudalbum.multipart.MultipartEntity;
import com.netease.cloudalbum.multipart.Part;
import com.netease.cloudalbum.multipart.StringPart;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.cloudalbum.upload.UploadOptions;
import com.netease.cloudalbum.util.ExifUtils;
import com.netease.cloudalbum.util.NetworkUtils;
import com.netease.cloudalbum.xml2.XmlTag;
import com.netease.http.HttpRequest;
import com.netease.log.Logger;
import com.netease.util.AlbumUtils;
import com.netease.util.DisplayUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Keeps no per-request state: each build method creates a fresh HttpRequest from its arguments
 * plus the static settings, so one instance can serve any number of builds. loginUserName is the
 * only instance field, and here it is only stored and returned.
 */
public class CloudAlbumApi {

	public static final String transferErrCount = "transfererrcount"; // 传输中失败的数量
	public static final String transferSuccPhotoCount = "transfersuccphotocount"; // 已经传输完成的数量

	/**
	 * Filled lazily by getInstance on its first call. It is package-visible, as is the
	 * constructor, so code in this package can also create or replace instances directly.
	 */
	static CloudAlbumApi instance;

	/**
	 * Relative paths that buildUrl prefixes with baseUrl, so each must begin with a slash; the
	 * login path gets its query appended after buildUrl returns.
	 */
	private static final String loginPath = "/papi/clientlogin";
	private static final String logoutPath = "/papi/clientlogout";
	/**
	 * Sent only as the source element of the login payload.
	 */
	private static final String appSource = "example-android-1.0";

	/* Action type */
	public static final String localOrCloudAction = "LocalOrCloud";// 本地云端切换
	public static final String choiceUploadAction = "ChoiceUpload";// 选择上传方式
	public static final String newCreateAlbumAction = "NewCreateAlbum";// 新建相册
	public static final String giveAnInviteAction = "GiveAInvite";// 微信，微博，二维码分享组图
	public static final String outSiteInviteAction = "OutSiteInvite";
	public static final String createGalbumTypeAction = "CreateGalbumType";// 亲友群、同事群、开放群创建量
	public static final String sharePhotoAction = "SharePhoto";// 分享单张图片
	public static final String shareAlbumAction = "ShareAlbum";// 分享组图
	public static final String shareLocalAction = "ShareLocal";// 分享图片本地分享量
	public static final String followedWeiboAction = "followedWeibo";// 关注微博频率
	public static final String recomWeiboAction = "recomWeibo";// 推荐微博频率
	public static final String deleteLocalPhotoAction = "deleteLocalPhoto";// 当本地
																			// 图片显示时，
																			// 删除本地文件引起整页删除的次数
	public static final String viewCacheAlbumAction = "viewCacheAlbum";// 当本地
																		// 图片显示时，
																		// 点击本地相册
																		// 的次数
	public static final String switchBackupAlbumAction = "switchBackupAlbum";// 切换相册开关引起的定向备份和反向备份次数
	public static final String bigPhotoViewAction = "BigPhotoView";// 看大图图片个数

	public static final String updateNameAction = "updatename"; // "更新名称"
	public static final String updateDescAction = "updatedesc"; // "更新描述"
	public static final String updateAuthAction = "updateauth"; // "更新Auth"
	public static final String updateCoverAction = "updatecover"; // "更新封面"
	public static final String updateMetaAction = "updatemeta"; // "updatemetadata"
	public static final String updateNameDescAction = "updatenamedesc"; // "更新相册名和描述"

	public static final String emptyValue = "";
	// 传输控制
	public static final String openTransferAction = "opentransfer"; // "网络备份打开页面"
	public static final String useTransferAction = "usetransfer"; // "使用网络备份"

	/**
	 * Host prefix for every buildUrl call. The photo upload, avatar upload, feedback and log
	 * upload builders use their own fixed hosts and ignore it. Because it is static, setBaseUrl on
	 * any instance affects every request built later.
	 */
	private static String baseUrl = "http://photo.album.example";

	/**
	 * Read only by buildFeedbackRequest, where a true alternateProduct flag sends productIdAlt as
	 * productId and false sends productIdDefault.
	 */
	private static String productIdDefault = "YOUR_PRODUCT_ID";
	private static String productIdAlt = "YOUR_ALT_PRODUCT_ID";

	private static String feedbackId = "YOUR_FEEDBACK_ID";
	/**
	 * Public and mutable; many builders append it as the sitefrom query value or the source
	 * element. buildUploadRequest and buildAvatarUploadRequest write their own sitefrom literal
	 * into the URL, so changing this field does not change those two requests.
	 */
	public static String siteFrom = "cloudalbum_android";

	/**
	 * Sent as the version element of the login payload and nowhere else in this class.
	 */
	public static String version = "1.1";

	/**
	 * Used both to ask Logger for the zipped log and as the file name of the multipart part, so
	 * the two uses always refer to the same zip.
	 */
	private static String logZipName = "example_cloudAlbum_log.zip";
	/**
	 * Only set and returned by the accessors near the end of the class; no builder reads it.
	 */
	private String loginUserName = null;

	static public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Requests that are already built keep the URL they were given; only builds made after this
	 * call see the new host.
	 */
	static public void setBaseUrl(String baseUrl) {
		CloudAlbumApi.baseUrl = baseUrl;
	}

	CloudAlbumApi() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CloudAlbumApi getInstance() {
		if (instance == null)
			instance = new CloudAlbumApi();
		return instance;
	}

	/**
	 * Encodes every XML payload in this class. If the UTF-8 lookup throws, the stack trace is
	 * printed and the platform default charset is used instead. A null str throws
	 * NullPointerException on either path.
	 */
	public static byte[] toUtf8Bytes(String str) {
		byte[] b = null;
		try {
			b = str.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			b = str.getBytes();
		}
		return b;
	}

	/**
	 * Plain concatenation with no separator or encoding, so the path must supply its own leading
	 * slash. Query strings are either part of the argument or appended to the returned string
	 * afterwards, as buildLoginRequest does.
	 */
	private String buildUrl(String url) {
		return baseUrl + url;
	}

	/**
	 * 相册首页
	 * 
	 * @param context
	 * @return
	 */
	public HttpRequest buildCloudAlbumRequest(Context context) {
		// The IMEI, sitefrom and install channel are placed in the query string as-is, and the
		// POST carries no body.
		String imei = UpdateHelper.getImei(context);
		String channel = AlbumUtils.readChannelName();
		String url = buildUrl("/papi/cloudalbum/?imei=" + imei + "&sitefrom="
				+ siteFrom + "&apksource=" + channel);
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		return request;
	}

	/**
	 * 
	 * Create request for upload statistics
	 * 
	 * @param context
	 * @param email
	 * @return static content format: {baseUrl}/papi/user/{uid} /
	 *         statistic /1/
	 */
	public HttpRequest buildStatisticsRequest(Context context, String email) {
		// Every descriptor is read when the request is built, not when it is sent. The network
		// type comes from the live connection, while lastbknet is read from the account store
		// through AccountDao.
		String uid = AlbumUtils.getAccountName(email);
		String model = Build.MODEL;
		String os = "android" + "/" + Build.VERSION.RELEASE;
		String appversion = AlbumUtils.getAppVersion(context);
		String resolution = DisplayUtils.getResolution(context);
		String loginnet = NetworkUtils.getActiveNetworkTypeName(context);
		String lastBackup = AccountDao.getInstance(context).getLastBackupNet();
		String appsource = AlbumUtils.readChannelName();

		// The false and true calls with the same name bracket the value entries. albums opens,
		// then album opens, then the values follow, and album and albums close in reverse order.
		// Any new value must be added between the opening and closing pairs so that it nests
		// inside album.
		XmlTag p = new XmlTag();
		p.addAttribute("albums", false);
		p.addAttribute("album", false);

		p.addAttribute("model", model);
		p.addAttribute("resolution", resolution);
		p.addAttribute("osversion", os);
		p.addAttribute("appversion", appversion);
		p.addAttribute("loginnet", loginnet);
		p.addAttribute("lastbknet", lastBackup);
		p.addAttribute("apksource", appsource);

		p.addAttribute("album", true);
		p.addAttribute("albums", true);

		String payload = p.toXmlString();
		String url = buildUrl("/papi/user/" + uid + "/statistic/1/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));
		return request;
	}

	/**
	 * Builds the query from actionType, IMEI and siteFrom, then adds one &key=value pair per entry
	 * of params in the map's own iteration order. Values go through String.valueOf, so a null
	 * value is sent as the text null. A null or empty map adds nothing, and nothing is
	 * URL-encoded.
	 */
	public HttpRequest buildActionRequest(Context context, String actionType,
			Map params) {
		String imei = UpdateHelper.getImei(context);
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("actionType=").append(actionType);
		urlBuilder.append("&imei=").append(imei);
		urlBuilder.append("&sitefrom=").append(siteFrom);

		if (params != null && params.size() > 0) {
			// The raw Map is read as holding String keys. A key of any other type throws
			// ClassCastException when getKey's result is assigned to key.
			Set<Map.Entry<String, Object>> entries = params.entrySet();
			for (Map.Entry<String, Object> e : entries) {
				String key = e.getKey();
				String value = String.valueOf(e.getValue());
				urlBuilder.append('&').append(key).append('=').append(value);
			}
		}
		String query = urlBuilder.toString();
		String url = buildUrl("/papi/cloudalbum/?" + query);
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		return request;
	}

	/**
	 * 
	 * Create request for upload photo
	 * 
	 * @param options
	 *            UploadOptions
	 * @return Upload request, dynamic content format:
	 *         {uploadHost}/{uid}/web/upload?sitefrom=cloudalbum_android&saveorigin
	 *         =true&savedesc=true
	 * @throws FileNotFoundException
	 */
	public HttpRequest buildUploadRequest(UploadOptions options)
			throws FileNotFoundException {
		// The UploadOptions getters are used as follows. getTitle supplies the account and
		// getAlbumName the path of the file whose bytes are sent. getPath gives the name sent and
		// the EXIF source, getSize the aid field, getRetryCount the operateType value, and getHash
		// the fourth FilePart argument.
		String uid = AlbumUtils.getAccountName(options.getTitle());
		File uploadFile = new File(options.getAlbumName());
		if (uploadFile.exists()) {
			// Goes to a fixed upload host rather than baseUrl. The size value is the file's byte
			// length at build time, and the network value is the active connection type at build
			// time.
			String url = "http://upload.album.example/" + uid
					+ "/web/upload?sitefrom=cloudalbum_android" + "&saveorigin="
					+ String.valueOf(options.isOriginal()) + "&savedesc="
					+ String.valueOf(options.isCompressed()) + "&size="
					+ uploadFile.length() + "&operateType="
					+ options.getRetryCount() + "&network="
					+ NetworkUtils.getActiveNetworkTypeName(options.getContext());
			//differential cache and original
			if (options.isCached()) {
				// Added only for cached uploads; non-cached uploads send no photofrom parameter.
				url += "&photofrom=origin";
			}
			
			String fileName = AlbumUtils.shortPath(options.getPath());
			// 非原图的PNG图片，上传时以JPG为后缀
			if (AlbumUtils.getFileExtensionUpper(fileName)
							.equalsIgnoreCase("PNG")
					&& !options.isOriginal()) {
				// Applies only to non-original uploads whose name has a PNG extension. lastIndexOf
				// keeps everything up to and including the last dot, so "IMG_1.png" becomes
				// "IMG_1." and then "IMG_1.JPG". Only the name sent changes; the bytes of
				// uploadFile are passed unchanged.
				fileName = fileName.substring(0, fileName.lastIndexOf(".") + 1);
				fileName += "JPG";
				Logger.debug("replace png to jpg", "new fileName is " + fileName);
			}

			FilePart ver = new FilePart("Filedata", fileName, uploadFile,
					options.getHash(), null);
			// aid carries getSize converted to decimal text.
			StringPart aid = new StringPart("aid",
					String.valueOf(options.getSize()));

			String exif = ExifUtils.getExifInfo(options.getPath());
			MultipartEntity entity;
			// When AlbumUtils.isEmpty reports no EXIF text, only the file and aid parts are sent;
			// otherwise the EXIF string follows them as a third part.
			if (AlbumUtils.isEmpty(exif)) {
				entity = new MultipartEntity(new Part[] { ver, aid });
			} else {
				StringPart exifPart = new StringPart("exif", exif);
				entity = new MultipartEntity(new Part[] { ver, aid, exifPart });
			}

			HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
			request.setEntity(entity);
			return request;
		}

		// Reached only when the file named by getAlbumName does not exist, and the message
		// includes that path.
		throw new FileNotFoundException(
				"uploadFile not exist: " + options.getAlbumName());
	}

	/**
	 * @param uid
	 * @param count
	 * @return
	 */
	public HttpRequest buildAlbumCountStatRequest(String uid, int count,
			boolean single) {
		// Both count and single travel only in the query string, and single is sent as the text
		// true or false.
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid + "/statistic/4/?sitefrom="
				+ siteFrom + "&count=" + String.valueOf(count) + "&single="
				+ single);
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		return request;
	}

	public HttpRequest buildAlbumIdGetRequest(String uid, long albumId) {
		uid = AlbumUtils.getAccountName(uid);
		// albumId is written as decimal digits between albumid and get, and the POST has no body.
		String url = buildUrl("/papi/user/" + uid + "/albumid/" + albumId
				+ "/get/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);

		return request;
	}

	/**
	 * Get members of gallbum.
	 * 
	 * @param uid
	 * @param galbumId
	 * @param offset
	 * @param limit
	 * @return
	 */
	public HttpRequest buildGalbumMembersRequest(String uid, long galbumId,
			int offset, int limit) {
		// Paging lives entirely in the path. For example, offset 20 and limit 10 produce
		// .../members/offset/20/limit/10/.
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid + "/galbum/"
				+ String.valueOf(galbumId) + "/members/offset/" + offset
				+ "/limit/" + limit + "/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);

		return request;
	}

	/**
	 * Get photos of a galbum.
	 * 
	 * @param uid
	 * @param galbumId
	 * @param limit
	 * @param addTime
	 * @return
	 */
	public HttpRequest buildGalbumPhotosCountRequest(String uid, long galbumId,
			int limit, int sortType, long addTime, long lastUpdateTime) {
		// limit is placed in the URL path. sortType, addTime (sent as createTime) and
		// lastUpdateTime travel in the payload inside a photo element nested in galbum.
		uid = AlbumUtils.getAccountName(uid);

		XmlTag p = new XmlTag();
		p.addAttribute("galbum", false);
		p.addAttribute("photo", false);
		p.addAttribute("sortType", String.valueOf(sortType));
		p.addAttribute("createTime", String.valueOf(addTime));
		p.addAttribute("lastUpdateTime", String.valueOf(lastUpdateTime));
		p.addAttribute("photo", true);
		p.addAttribute("galbum", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/galbum/"
				+ String.valueOf(galbumId) + "/photos/get/count/" + limit + "/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	public HttpRequest buildGalbumPhotoGetRequest(String uid, long galbumId,
			long photoId) {
		uid = AlbumUtils.getAccountName(uid);
		// Both ids are placed in the path as decimal text, and no payload is attached.
		String url = buildUrl("/papi/user/" + uid + "/galbum/"
				+ String.valueOf(galbumId) + "/photo/" + photoId + "/get");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);

		return request;
	}

	/**
	 * Select galbum list
	 */
	public HttpRequest buildGalbumListRequest(String uid, long lastUpdateTime,
			long createTime, int sortType, int limit) {
		uid = AlbumUtils.getAccountName(uid);

		XmlTag p = new XmlTag();
		p.addAttribute("galbum", false);
		p.addAttribute("lastUpdateTime", String.valueOf(lastUpdateTime));
		p.addAttribute("createTime", String.valueOf(createTime));
		// sortType is sent under the element name orderBy; all numbers are sent as decimal text.
		p.addAttribute("orderBy", String.valueOf(sortType));
		p.addAttribute("limit", String.valueOf(limit));
		p.addAttribute("colums", "id,name"); // get id and name colum only
		p.addAttribute("galbum", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/galbums/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	/**
	 * 获取组图列表信息和组图照片
	 */
	public HttpRequest buildGalbumListWithPhotosRequest(String uid,
			long lastUpdateTime, long createTime, int sortType, int limit,
			int photoLimit) {
		uid = AlbumUtils.getAccountName(uid);

		XmlTag p = new XmlTag();
		// Same payload as buildGalbumListRequest without the column restriction and with an added
		// photoLimit, posted to the user-scoped galbums/photos path.
		p.addAttribute("galbum", false);
		p.addAttribute("lastUpdateTime", String.valueOf(lastUpdateTime));
		p.addAttribute("createTime", String.valueOf(createTime));
		p.addAttribute("orderBy", String.valueOf(sortType));
		p.addAttribute("limit", String.valueOf(limit));
		p.addAttribute("photoLimit", String.valueOf(photoLimit));
		p.addAttribute("galbum", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/galbums/photos/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	/**
	 * Get comments of a galbum photo
	 */
	public HttpRequest buildCommentsGetRequest(String uid, long galbumId,
			long photoId, int limit, long publishTime, int order) {
		uid = AlbumUtils.getAccountName(uid);

		// galbumId goes into the path. photoId, limit, publishTime and order go into a comment
		// element under the names galbumphotoid, limit, publishtime and ordertype.
		XmlTag p = new XmlTag();
		p.addAttribute("galbum", false);
		p.addAttribute("comment", false);
		p.addAttribute("galbumphotoid", String.valueOf(photoId));
		p.addAttribute("limit", String.valueOf(limit));
		p.addAttribute("publishtime", String.valueOf(publishTime));
		p.addAttribute("ordertype", String.valueOf(order));
		p.addAttribute("comment", true);
		p.addAttribute("galbum", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/galbum/"
				+ String.valueOf(galbumId) + "/comments/get/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	/**
	 * Add photo to galbum
	 */
	public HttpRequest buildPhotoAddRequest(String uid, long photoId,
			long galbumId, String desc) {
		uid = AlbumUtils.getAccountName(uid);

		// Both ids travel in the payload as pid and gaid; the URL carries only the user.
		XmlTag p = new XmlTag();
		p.addAttribute("galbum", false);
		p.addAttribute("photo", false);
		p.addAttribute("pid", String.valueOf(photoId));
		p.addAttribute("gaid", String.valueOf(galbumId));
		p.addAttribute("desc", desc);
		p.addAttribute("photo", true);
		p.addAttribute("galbum", true);

		String payload = p.toXmlString();
		String url = buildUrl("/papi/user/" + uid + "/galbum/photo/add/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	/**
	 * Galbum member add
	 * 
	 * @param uid
	 *            uid
	 * @param galbumId
	 *            Galbum id
	 * @param password
	 *            password
	 * @return request
	 */
	public HttpRequest buildMemberAddRequest(String uid, long galbumId,
			String password) {
		uid = AlbumUtils.getAccountName(uid);
		// A null password is sent as an empty value rather than handed to XmlTag as null. The
		// update and create builders below do the same.
		password = (password == null) ? "" : password;

		XmlTag p = new XmlTag();
		p.addAttribute("galbum", false);
		p.addAttribute("password", password);
		p.addAttribute("galbum", true);

		String payload = p.toXmlString();
		String url = buildUrl("/papi/user/" + uid + "/galbum/" + galbumId
				+ "/member/add/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	/**
	 * Comment add
	 */
	public HttpRequest buildCommentAddRequest(String uid, long galbumId,
			String refPicUrl, long photoId, String content, long topics,
			long replyIds, String replyUsername) {
		uid = AlbumUtils.getAccountName(uid);
		// topics and replyIds are sent as maincomid and replycomid. All six values sit in one
		// comment element inside galbum, and the galbum id is taken from the path.
		XmlTag p = new XmlTag();
		p.addAttribute("galbum", false);
		p.addAttribute("comment", false);
		p.addAttribute("galbumphotoid", String.valueOf(photoId));
		p.addAttribute("refpicurl", refPicUrl);
		p.addAttribute("content", content);
		p.addAttribute("maincomid", String.valueOf(topics));
		p.addAttribute("replycomid", String.valueOf(replyIds));
		p.addAttribute("replytousername", replyUsername);
		p.addAttribute("comment", true);
		p.addAttribute("galbum", true);

		String payload = p.toXmlString();
		String url = buildUrl("/papi/user/" + uid + "/galbum/" + galbumId
				+ "/comment/add/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	/**
	 * Update galbum
	 * 
	 * @param uid
	 *            uid
	 * @param galbumId
	 *            galbum ID
	 * @param name
	 *            galbum name
	 * @param desc
	 *            galbum description
	 * @param viewPrivacyType
	 *            view privacy type
	 * @return request
	 */
	public HttpRequest buildGalbumUpdateRequest(String uid, long galbumId,
			String name, String desc, int viewPrivacyType, int joinPrivacyType,
			String password) {
		uid = AlbumUtils.getAccountName(uid);

		password = (password == null) ? "" : password;

		XmlTag p = new XmlTag();
		p.addAttribute("galbum", false);
		p.addAttribute("name", name);
		// desc is sent under the element name notice. Both privacy types are sent as decimal text.
		p.addAttribute("notice", desc);
		p.addAttribute("viewPrivacyType", String.valueOf(viewPrivacyType));
		p.addAttribute("joinPrivacyType", String.valueOf(joinPrivacyType));
		p.addAttribute("password", password);
		p.addAttribute("galbum", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/galbum/" + galbumId
				+ "/update/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	/**
	 * Photo delete
	 * 
	 * @param uid
	 *            uid
	 * @param galbumId
	 *            galbum ID
	 * @param photoIds
	 *            Photo IDs
	 * @return HttpRequest
	 */
	public HttpRequest buildPhotoDeleteRequest(String uid, long galbumId,
			List photoIds) {
		uid = AlbumUtils.getAccountName(uid);
		String ids = "";
		// Appends every element except the last with a trailing semicolon, then appends the last
		// one alone. For example, [3, 8, 12] gives "3;8;12" and [3] gives "3". The list must hold
		// at least one element, because get(size - 1) on an empty list throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < photoIds.size() - 1; i++) {
			ids = ids + photoIds.get(i) + ";";
		}
		ids = ids + photoIds.get(photoIds.size() - 1);
		XmlTag p = new XmlTag();
		// source is added before galbum is opened, so it sits outside the galbum and photo
		// elements.
		p.addAttribute("source", siteFrom);
		p.addAttribute("galbum", false);
		p.addAttribute("photo", false);
		p.addAttribute("id", ids);
		p.addAttribute("photo", true);
		p.addAttribute("galbum", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/galbum/" + galbumId
				+ "/photo/delete");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	/**
	 * Get messages
	 * 
	 * @param uid
	 *            uid
	 * @param lastUpdateTime
	 *            last update time
	 * @param isBigger
	 *            isBigger param
	 * @param limit
	 *            limit param
	 * @return HttpRequest
	 */

	public HttpRequest buildMessageGetRequest(String uid, long lastUpdateTime,
			boolean isBigger, int limit) {
		uid = AlbumUtils.getAccountName(uid);

		// lastUpdateTime, isBigger and limit are placed in a message element inside galbum, and
		// isBigger is sent as the text true or false.
		XmlTag p = new XmlTag();
		p.addAttribute("galbum", false);
		p.addAttribute("message", false);
		p.addAttribute("lastupdatetime ", String.valueOf(lastUpdateTime));
		p.addAttribute("isbigger ", String.valueOf(isBigger));
		p.addAttribute("limit ", String.valueOf(limit));
		p.addAttribute("message", true);
		p.addAttribute("galbum", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/message/get/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	/**
	 * Authenticate, request header:
	 * /papi/clientlogin?sitefrom=cloudalbum_android
	 * &supportCellphone=true method: POST
	 * 
	 * payload: <netease> <login version="1.1" user="..." password="..."
	 * source="..."/> </netease>
	 * 
	 * @param user
	 * @param password
	 * @return
	 */
	public HttpRequest buildLoginRequest(String user, String password) {
		String user_ori = user;
		// Both the raw user and the value from getAccountName are logged; the password goes only
		// into the payload.
		Logger.log("user_ori", user_ori);
		String userId = AlbumUtils.getAccountName(user);
		Logger.log("userId", userId);
		XmlTag p = new XmlTag();
		p.addAttribute("login", false);
		p.addAttribute("version", version);
		p.addAttribute("user", userId);
		p.addAttribute("password", password);
		p.addAttribute("source", appSource);
		p.addAttribute("login", true);

		String request = p.toXmlString();
		// The query is appended after buildUrl, so the result is baseUrl, then the login path,
		// then sitefrom and supportCellphone.
		String url = buildUrl(loginPath) + "?sitefrom=" + siteFrom
				+ "&supportCellphone=true";
		HttpRequest httpRequest = new HttpRequest(url, HttpPost.METHOD_NAME);
		httpRequest.setPayload(toUtf8Bytes(request));

		return httpRequest;
	}

	/**
	 * 
	 * @param uid
	 * @param actionType
	 * @param galbumtype
	 * @return
	 */
	public HttpRequest buildStatisticActionRequest(String uid,
			String actionType, int galbumtype) {
		uid = AlbumUtils.getAccountName(uid);
		// actionType is inserted unencoded, and galbumtype is appended as a decimal integer.
		String str = "/papi/user/" + uid + "/statistic/6/?" + "actionType="
				+ actionType + "&galbumtype=" + galbumtype;
		String url = buildUrl(str);
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);

		return request;
	}

	/**
	 * Update Cover
	 * 
	 * @param uid
	 *            uid
	 * @param albumId
	 *            album ID
	 * @param photoId
	 *            IDs of the photo , which will be set as cover
	 * @return request
	 */
	@Deprecated
	public HttpRequest buildCoverUpdateRequest(String uid, String albumId,
			String photoId) {
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid + "/updatecover/albumid/"
				+ albumId + "/photoid/" + photoId);
		// The single-argument constructor leaves the HTTP method to HttpRequest's default, and no
		// payload is attached.
		HttpRequest request = new HttpRequest(url);
		return request;
	}

	/**
	 * Galbum create
	 * 
	 * @param uid
	 *            uid
	 * @param name
	 *            Galbum name
	 * @param desc
	 *            Galbum description
	 * @param viewPrivacyType
	 *            view privacy type
	 * @return request
	 */
	public HttpRequest buildGalbumCreateRequest(String uid, String name,
			String desc, int viewPrivacyType, int joinPrivacyType,
			int category, String password) {
		uid = AlbumUtils.getAccountName(uid);
		password = (password == null) ? "" : password;

		XmlTag p = new XmlTag();
		// Same element layout as buildGalbumUpdateRequest plus category, posted to galbum/add/
		// with no galbum id in the path.
		p.addAttribute("galbum", false);
		p.addAttribute("name", name);
		p.addAttribute("notice", desc);
		p.addAttribute("viewPrivacyType", String.valueOf(viewPrivacyType));
		p.addAttribute("joinPrivacyType", String.valueOf(joinPrivacyType));
		p.addAttribute("category", String.valueOf(category));
		p.addAttribute("password", password);
		p.addAttribute("galbum", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/galbum/add/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	/**
	 * Create album, header: /papi/user/{uid} method: POST
	 * 
	 * payload: <netease> <albums> <album> <name>王国2</name>
	 * <desc>我的第二张相册</desc> <auth>1</auth> </album> </albums> </netease>
	 * 
	 * @param uid
	 * @param name
	 * @param desc
	 * @param auth
	 * @param password
	 * @return
	 */
	@Deprecated
	public HttpRequest buildAlbumCreateRequest(String uid, String name,
			String desc, int auth, String password) {
		uid = AlbumUtils.getAccountName(uid);
		String authStr = String.valueOf(auth);
		String payload;
		// Both branches build the same elements except password, which is included only when auth
		// is 1. Any other auth value omits the password element entirely.
		if (auth == 1) {
			XmlTag p = new XmlTag();
			p.addAttribute("albums", false);
			p.addAttribute("album", false);
			p.addAttribute("name", name);
			p.addAttribute("desc", desc);
			p.addAttribute("auth", authStr);
			p.addAttribute("password", password);
			p.addAttribute("album", true);
			p.addAttribute("albums", true);

			payload = p.toXmlString();
		} else {
			XmlTag p = new XmlTag();
			p.addAttribute("albums", false);
			p.addAttribute("album", false);
			p.addAttribute("name", name);
			p.addAttribute("desc", desc);
			p.addAttribute("auth", authStr);
			p.addAttribute("album", true);
			p.addAttribute("albums", true);

			payload = p.toXmlString();
		}

		// Posted to the bare user path; only the payload distinguishes this from other user-level
		// requests.
		String url = buildUrl("/papi/user/" + uid);
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	/**
	 * 网络备份相册更名，修改相册属性 header: /papi/user/{uid}/update
	 * method: POST
	 * 
	 * payload: <netease> <albums> <album> <id>8627831</id> <name>老相册更名-1</name>
	 * <desc>esay</desc> <auth>2</auth> <edittype>13</edittype>
	 * <password>12345678</password> </album> </albums> </netease>
	 * 
	 * @param uid
	 * @param albumId
	 * @param name
	 * @param desc
	 * @param auth
	 * @param editType
	 * @param password
	 * @return
	 */
	public HttpRequest buildAlbumUpdateRequest(String uid, String albumId,
			String name, String desc, int auth, String editType,
			String password) {
		uid = AlbumUtils.getAccountName(uid);
		String authStr = String.valueOf(auth);
		// Unlike buildAlbumCreateRequest, the password element is always present. For any auth
		// other than 1 its value is replaced by an empty string, so a password passed with auth 2
		// is not sent.
		if (auth != 1) {
			password = "";
		}

		XmlTag p = new XmlTag();
		p.addAttribute("albums", false);
		p.addAttribute("album", false);
		p.addAttribute("id", albumId);
		p.addAttribute("name", name);
		p.addAttribute("desc", desc);
		p.addAttribute("auth", authStr);
		p.addAttribute("edittype", editType);
		p.addAttribute("password", password);
		p.addAttribute("album", true);
		p.addAttribute("albums", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/update");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	public HttpRequest buildProfileAddRequest(String uid, String nickName,
			String ourl, String imgStorageType, String photoGarbageIds,
			String userDef1Url, String userDef2Url, String userDef3Url) {
		// Only imgStorageType is turned from null into an empty string; the other strings reach
		// XmlTag as given.
		imgStorageType = (imgStorageType != null) ? imgStorageType
				: "";
		uid = AlbumUtils.getAccountName(uid);

		XmlTag p = new XmlTag();
		p.addAttribute("galbum", false);
		p.addAttribute("profile", false);
		p.addAttribute("nickname", nickName);
		// profile is closed before photo opens, so inside galbum the two are siblings. nickname
		// sits in profile, and the URL, storage and garbage-id fields sit in photo.
		p.addAttribute("profile", true);
		p.addAttribute("photo", false);
		p.addAttribute("ourl", ourl);
		p.addAttribute("imgStorageType", imgStorageType);
		p.addAttribute("photoGarbageIds", photoGarbageIds);
		p.addAttribute("userDef1Url", userDef1Url);
		p.addAttribute("userDef2Url", userDef2Url);
		p.addAttribute("userDef3Url", userDef3Url);
		p.addAttribute("photo", true);
		p.addAttribute("galbum", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/galbum/profile/add/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	public HttpRequest buildFeedbackRequest(String uid, String title,
			String content, String fileId, String contact,
			boolean alternateProduct, Context context) {
		uid = AlbumUtils.getAccountName(uid);
		// Sent to a fixed feedback host rather than baseUrl, as a URL-encoded form rather than an
		// XML payload.
		HttpRequest request = new HttpRequest(
				"http://feedback.album.example/ft/commentInner.fb?", HttpPost.METHOD_NAME);
		request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		// Three parts joined by semicolons: the display resolution, then android/ plus the OS
		// release, then the app name plus / and the client version.
		String resolution = DisplayUtils.getResolution(context) + ";"
				+ "android" + "/" + Build.VERSION.RELEASE + ";"
				+ UpdateHelper.getAppName() + "/" + UpdateHelper.getClientVersion2(context);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("feedbackId", feedbackId));
		params.add(new BasicNameValuePair("productId",
				alternateProduct ? productIdAlt : productIdDefault));
		params.add(new BasicNameValuePair("userName", uid));
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("resolution", resolution));
		// fileId and contact are optional. When null, the pair is left out of the form instead of
		// being sent empty.
		if (fileId != null) {
			params.add(new BasicNameValuePair("fileId", fileId));
		}
		if (contact != null) {
			params.add(new BasicNameValuePair("contact", contact));
		}

		try {
			// The form is encoded as GB2312. If that charset lookup throws, the trace is printed
			// and the request is returned without this entity.
			request.setEntity(new UrlEncodedFormEntity(params, "GB2312"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return request;
	}

	/**
	 * Copy photos from one album to another.
	 * 
	 * @param uid
	 *            uid
	 * @param srcAlbumId
	 *            source album ID
	 * @param albumId
	 *            dest album ID
	 * @param ids
	 *            ID list of the photos to copied
	 * @return request
	 */
	@Deprecated
	public HttpRequest buildCopyPhotoRequest(String uid, String srcAlbumId,
			String albumId, List ids) {
		uid = AlbumUtils.getAccountName(uid);

		String idstr = "";
		// Puts a semicolon after every id except the last, so [4, 9] gives "4;9". An empty list
		// yields an empty string. Every element must be a Long, or the cast throws
		// ClassCastException. The move, sequence and update builders below join ids the same way.
		for (int i = 0; i < ids.size(); i++) {
			Long id = (Long) ids.get(i);
			if (i == ids.size() - 1) {
				idstr = idstr + id;
			} else {
				idstr = idstr + id + ";";
			}
		}

		XmlTag p = new XmlTag();
		// albums and photos are opened and closed as two consecutive blocks. The source and
		// destination album ids go in the first block, and the joined photo ids in the second.
		p.addAttribute("albums", false);
		p.addAttribute("album", false);
		p.addAttribute("srcalbumid", srcAlbumId);
		p.addAttribute("destalbumid", albumId);
		p.addAttribute("album", true);
		p.addAttribute("albums", true);
		p.addAttribute("photos", false);
		p.addAttribute("photo", false);
		p.addAttribute("id", idstr);
		p.addAttribute("photo", true);
		p.addAttribute("photos", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/copyphoto");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));
		return request;
	}

	/**
	 * Delete picture operation
	 * 
	 * @param uid
	 *            uid
	 * @param albumId
	 *            album ID
	 * @param ids
	 *            ID list of the photos to delete
	 * @return request
	 */
	public HttpRequest buildDeletePhotosRequest(String uid, String albumId,
			List ids) {
		uid = AlbumUtils.getAccountName(uid);

		String idstr = "";
		for (int i = 0; i < ids.size(); i++) {
			Long id = (Long) ids.get(i);
			if (i == ids.size() - 1) {
				idstr = idstr + id;
			} else {
				idstr = idstr + id + ";";
			}
		}

		XmlTag p = new XmlTag();
		// Only the joined ids travel in the payload; the album id is in the path.
		p.addAttribute("photos", false);
		p.addAttribute("photo", false);
		p.addAttribute("id", idstr);
		p.addAttribute("photo", true);
		p.addAttribute("photos", true);
		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/albumid/" + albumId
				+ "/delete");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));
		return request;
	}

	/**
	 * 
	 * 创建上传统计的request
	 * 
	 * @param context
	 * @param email
	 * @return 静态url格式: {baseUrl}/papi/user/{uid} /statistic /2/
	 */
	public HttpRequest buildSaveStatRequest(Context context, String email) {
		String uid = AlbumUtils.getAccountName(email);

		// backupCount, usedFlow and lastBackupNet come from the account returned by
		// getLastLoginAccount, so that call must return an account for this method to work.
		AccountInfo info = AccountDao.getInstance(context)
				.getLastLoginAccount();
		String cursucesscount = String.valueOf(info.backupCount);// 当前已成功备份图片量
		int totalcount = 0;
		int notbkcount = 0;
		String usedflow = String.valueOf(info.usedFlow);// 使用流量,byte
		String curbknet = info.lastBackupNet;// 当前备份网
		// bkpattern is one of two fixed labels, chosen by AppPreferences.isCurBackupPattern.
		String bkpattern = AppPreferences.isCurBackupPattern(context) ? "原图备份" : "高速备份";// 备份方式
		// 网络备份开关 1 为on 0 为off
		String bkstatus = AppPreferences.isUploadNetwork(context) ? "1" : "0";

		XmlTag p = new XmlTag();// create xml tag
		p.addAttribute("albums", false);
		p.addAttribute("album", false); // add child tag

		// 添加子标签内容
		p.addAttribute("cursucesscount", cursucesscount);
		p.addAttribute("totalcount", String.valueOf(totalcount));
		p.addAttribute("notbkcount", String.valueOf(notbkcount));
		p.addAttribute("usedflow", usedflow);
		p.addAttribute("curbknet", curbknet);
		p.addAttribute("bkpattern", bkpattern);
		p.addAttribute("bkstatus", bkstatus);

		// 添加结束，关闭tag
		p.addAttribute("album", true);
		p.addAttribute("albums", true);

		String payload = p.toXmlString();
		String url = buildUrl("/papi/user/" + uid + "/statistic/2/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));
		return request;
	}

	public HttpRequest buildAlbumGetRequest(String uid, long galbumId) {
		uid = AlbumUtils.getAccountName(uid);
		// Fetches one galbum by id through the galbum path, with no payload.
		String url = buildUrl("/papi/user/" + uid + "/galbum/" + galbumId
				+ "/get/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);

		return request;
	}

	/*
	 * get each photo with time/loc info
	 */
	public HttpRequest buildGalbumsPhotosRequest(String uid, long lastUpdateTime,
			long createTime, int sortType, int limit, int photoLimit) {
		// Builds the same payload as buildGalbumListWithPhotosRequest but posts it to
		// /papi/galbums/photos/, a path with no user segment.
		XmlTag p = new XmlTag();
		p.addAttribute("galbum", false);
		p.addAttribute("lastUpdateTime", String.valueOf(lastUpdateTime));
		p.addAttribute("createTime", String.valueOf(createTime));
		p.addAttribute("orderBy", String.valueOf(sortType));
		p.addAttribute("limit", String.valueOf(limit));
		p.addAttribute("photoLimit", String.valueOf(photoLimit));
		p.addAttribute("galbum", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/galbums/photos/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));

		return request;
	}

	/**
	 * delete member from galbum
	 * 
	 * @param uid
	 * @param galbumId
	 * @param memberId
	 * @return
	 */
	public HttpRequest buildMemberDeleteRequest(String uid, long galbumId,
			String memberId) {
		uid = AlbumUtils.getAccountName(uid);

		// memberId is inserted into the path as given, while uid is first passed through
		// getAccountName.
		String url = buildUrl("/papi/user/" + uid + "/galbum/" + galbumId
				+ "/member/" + memberId + "/delete/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);

		return request;
	}

	/**
	 * Photo list of an album.
	 * 
	 * @param uid
	 *            uid
	 * @param albumId
	 *            album ID
	 * @return request
	 */
	public HttpRequest buildAlbumPhotoListRequest(String uid, String albumId) {
		uid = AlbumUtils.getAccountName(uid);
		// siteFrom is the only query parameter, and no payload is attached.
		String url = buildUrl("/papi/user/" + uid + "/albumid/" + albumId
				+ "?sitefrom=" + siteFrom);
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);

		return request;
	}

	/**
	 * Move photos from one album to another.
	 * 
	 * @param uid
	 *            uid
	 * @param srcAlbumId
	 *            source album ID
	 * @param destAlbumId
	 *            dest album ID
	 * @param ids
	 *            ID list of the photos to moved
	 * @return request
	 */
	@Deprecated
	public HttpRequest buildMovePhotoRequest(String uid, String srcAlbumId,
			String destAlbumId, List ids) {
		uid = AlbumUtils.getAccountName(uid);
		String idstr = "";
		for (int i = 0; i < ids.size(); i++) {
			Long id = (Long) ids.get(i);
			if (i == ids.size() - 1) {
				idstr = idstr + id;
			} else {
				idstr = idstr + id + ";";
			}
		}

		// Same two-block layout as buildCopyPhotoRequest; only the movephoto path differs.
		XmlTag p = new XmlTag();
		p.addAttribute("albums", false);
		p.addAttribute("album", false);
		p.addAttribute("srcalbumid", srcAlbumId);
		p.addAttribute("destalbumid", destAlbumId);
		p.addAttribute("album", true);
		p.addAttribute("albums", true);
		p.addAttribute("photos", false);
		p.addAttribute("photo", false);
		p.addAttribute("id", idstr);
		p.addAttribute("photo", true);
		p.addAttribute("photos", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/movephoto");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));
		return request;
	}

	/**
	 * Adjust album sequence, header: /papi/user/{uid}/seq method: POST
	 * 
	 * payload: <netease> <albums> <album> <seqtype>7</seqtype>
	 * <customseqtype>8627812;8627798;8627783</customseqtype> </album>
	 * </albums> </netease>
	 * 
	 * @param uid
	 * @param seqType
	 * @param ids
	 *            album IDs
	 * @return
	 */
	@Deprecated
	public HttpRequest buildSeqRequest(String uid, String seqType, List ids) {
		uid = AlbumUtils.getAccountName(uid);
		String idstr = "";
		for (int i = 0; i < ids.size(); i++) {
			Long id = (Long) ids.get(i);
			if (i == ids.size() - 1) {
				idstr = idstr + id;
			} else {
				idstr = idstr + id + ";";
			}
		}
		XmlTag p = new XmlTag();
		p.addAttribute("albums", false);
		p.addAttribute("album", false);
		// seqType and the joined album ids are sent as seqtype and customseqtype inside album.
		p.addAttribute("seqtype", seqType);
		p.addAttribute("customseqtype", idstr);
		p.addAttribute("album", true);
		p.addAttribute("albums", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/seq");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));
		return request;
	}

	public String getLoginUserName() {
		return loginUserName;
	}

	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}

	@Deprecated
	public HttpRequest buildUserInfoRequest(String uid) {
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid + "?sortType=0");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);

		return request;
	}

	/**
	 * Galbum delete
	 */
	public HttpRequest buildGalbumDeleteRequest(String uid, long galbumId) {
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid + "/galbum/" + galbumId
				+ "/delete/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);

		return request;
	}

	public HttpRequest buildProductRequest(String uid, String email) {
		uid = AlbumUtils.getAccountName(uid);
		XmlTag p = new XmlTag();
		p.addAttribute("albums", false);
		p.addAttribute("album", false);
		// email is sent as source, with the fixed type CellPhone.
		p.addAttribute("source", email);
		p.addAttribute("type", "CellPhone");
		p.addAttribute("album", true);
		p.addAttribute("albums", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/product");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));
		return request;
	}

	public HttpRequest buildAlbumPhotosUpdateRequest(String uid, String albumId,
			String desc, List ids) {
		uid = AlbumUtils.getAccountName(uid);
		String idstr = "";
		for (int i = 0; i < ids.size(); i++) {
			Long id = (Long) ids.get(i);
			if (i == ids.size() - 1) {
				idstr = idstr + id;
			} else {
				idstr = idstr + id + ";";
			}
		}

		// One desc is sent alongside the whole joined id list, in a single photo element.
		XmlTag p = new XmlTag();
		p.addAttribute("photos", false);
		p.addAttribute("photo", false);
		p.addAttribute("id", idstr);
		p.addAttribute("desc", desc);
		p.addAttribute("photo", true);
		p.addAttribute("photos", true);
		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/albumid/" + albumId
				+ "/update");
		HttpRequest postRequest = new HttpRequest(url, HttpPost.METHOD_NAME);
		postRequest.setPayload(toUtf8Bytes(payload));
		return postRequest;
	}

	public HttpRequest buildLogoutRequest() {
		// Uses the single-argument constructor, so the method is HttpRequest's default; no user or
		// payload is sent.
		return new HttpRequest(buildUrl(logoutPath));
	}

	public HttpRequest buildProductListRequest(String uid) {
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid + "/product/list"
				+ "?sitefrom=" + siteFrom + "&sortType=0");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		return request;
	}

	public HttpRequest buildMemberQuitRequest(String uid, long galbumId) {
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid + "/galbum/" + galbumId
				+ "/member/quit/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		return request;
	}

	public HttpRequest buildDeleteAlbumsRequest(String uid, String albumId) {
		uid = AlbumUtils.getAccountName(uid);
		// Written as a literal string rather than through XmlTag, with the XML declaration
		// included. albumId is placed between the id tags exactly as given.
		String payload = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<netease>" + "<albums>" + "<album>" + "<id>" + albumId
				+ "</id>" + "</album>" + "</albums>" + "</netease>";
		String url = buildUrl("/papi/user/" + uid + "/delete?sitefrom="
				+ siteFrom);
		HttpRequest httpRequest = new HttpRequest(url, HttpPost.METHOD_NAME);
		httpRequest.setPayload(toUtf8Bytes(payload));
		return httpRequest;
	}

	@Deprecated
	public HttpRequest buildAlbumSeqRequest(String uid, String albumId,
			String seqType, List ids) {
		uid = AlbumUtils.getAccountName(uid);
		String idstr = "";
		for (int i = 0; i < ids.size(); i++) {
			Long id = (Long) ids.get(i);
			if (i == ids.size() - 1) {
				idstr = idstr + id;
			} else {
				idstr = idstr + id + ";";
			}
		}

		XmlTag p = new XmlTag();
		p.addAttribute("albums", false);
		p.addAttribute("album", false);
		// Same payload as buildSeqRequest, posted under a specific album's path rather than the
		// user's.
		p.addAttribute("seqtype", seqType);
		p.addAttribute("customseqtype", idstr);
		p.addAttribute("album", true);
		p.addAttribute("albums", true);

		String payload = p.toXmlString();

		String url = buildUrl("/papi/user/" + uid + "/albumid/" + albumId
				+ "/seq");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		request.setPayload(toUtf8Bytes(payload));
		return request;
	}

	public HttpRequest buildVersionCheckRequest() {
		// The only builder here that names GET explicitly; it requests a fixed page under baseUrl.
		return new HttpRequest(buildUrl("/html/androidCheckVersion.html"),
				HttpGet.METHOD_NAME);
	}

	public HttpRequest buildUploadInfoRequest(String uid) {
		HttpRequest httpRequest;
		uid = AlbumUtils.getAccountName(uid);
		// Same path as buildLegacyUploadInfoRequest, but this one explicitly uses POST.
		String url = buildUrl("/papi/user/" + uid + "/uploadinfo");
		httpRequest = new HttpRequest(url, HttpPost.METHOD_NAME);

		return httpRequest;
	}

	@Deprecated
	public HttpRequest buildAlbumIndexRequest(String uid, String albumId) {
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid + "/albumindex/" + albumId);
		HttpRequest request = new HttpRequest(url);
		return request;
	}

	public HttpRequest buildCometServersRequest() {
		String url = buildUrl("/papi/comet/servers");
		HttpRequest request = new HttpRequest(url);
		return request;
	}

	@Deprecated
	public HttpRequest buildUserIndexRequest(String uid) {
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid + "/userindex");
		HttpRequest request = new HttpRequest(url);
		return request;
	}

	public HttpRequest buildStatActionRequest(String uid, String actionType) {
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid + "/statistic/6/?actionType="
				+ actionType);
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		return request;
	}

	public HttpRequest buildLogUploadRequest() {
		String url = "http://feedback.album.example/ft/file.fb?op=up";
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		File upload = null;
		// getZipFile is called only after zipLogFile reports success. When zipping fails, upload
		// stays null and is still handed to FilePart.
		if (Logger.zipLogFile(logZipName)) {
			upload = Logger.getZipFile(logZipName);
			Logger.log("createPostLogReqeust upload=", upload.toString());
		} else {
			Logger.log("createPostLogReqeust()", "zip fail");
		}
		FilePart file = null;
		// A FileNotFoundException from FilePart is printed and file stays null; the entity and
		// request are built either way.
		try {
			file = new FilePart("Filedata", logZipName, upload,
					"application/zip", null);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		MultipartEntity entity = new MultipartEntity(new Part[] { file });
		request.setEntity(entity);
		return request;
	}

	@Deprecated
	public HttpRequest buildLegacyUploadInfoRequest(String uid) {
		uid = AlbumUtils.getAccountName(uid);
		// Uses the single-argument constructor, leaving the method to HttpRequest's default,
		// unlike buildUploadInfoRequest.
		String url = buildUrl("/papi/user/" + uid + "/uploadinfo");
		HttpRequest request = new HttpRequest(url);

		return request;
	}

	public HttpRequest buildStatSourceRequest(String uid, String actionType) {
		uid = AlbumUtils.getAccountName(uid);
		// Same statistic/6 path as buildStatActionRequest, but with sitefrom placed before
		// actionType in the query.
		String url = buildUrl("/papi/user/" + uid
				+ "/statistic/6/?sitefrom=" + siteFrom + "&actionType="
				+ actionType);
		HttpRequest httpRequest = new HttpRequest(url, HttpPost.METHOD_NAME);
		return httpRequest;
	}

	public HttpRequest buildStatShareRequest(String uid) {
		uid = AlbumUtils.getAccountName(uid);
		// siteFrom is the only query value; buildStatOpenRequest below adds no query at all.
		String url = buildUrl("/papi/user/" + uid + "/statistic/3/?sitefrom="
				+ siteFrom);
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		return request;
	}

	public HttpRequest buildStatOpenRequest(String uid) {
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid + "/statistic/5/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		return request;
	}

	public HttpRequest buildProfileGetRequest(String uid) {
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid + "/galbum/profile/get/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		return request;
	}
	
	public HttpRequest buildAvatarUploadRequest(String originPath) throws FileNotFoundException {
		File image = new File(originPath);
		HttpRequest postRequest = null;
		if (image.exists()) {
			// A fixed URL on the upload host that asks for an XML response, keeps the original,
			// and requests the two user-defined sizes written in the string.
			String upLoadingAvatarUrl = "http://upload.album.example/anony/web/upload/userdefinesize?sitefrom=cloudalbum_android"
					+ "&responsetype=xml"
					+ "&saveorigin=true"
					+ "&userdefinesize=60x60x0;140x140x0";

			postRequest = new HttpRequest(upLoadingAvatarUrl, HttpPost.METHOD_NAME);

			// The part is given a null file name and a fixed image/pjpeg content type.
			FilePart filePart = new FilePart("Filedata", null, image, "image/pjpeg", null);
			MultipartEntity entity = new MultipartEntity(new Part[] { filePart });
			postRequest.setEntity(entity);
		}
		// Returns null instead of throwing when originPath does not exist, so callers must check
		// for null even though FileNotFoundException is declared.
		return postRequest;
	}
	
	/**
	 * Count unread messages
	 */
	public HttpRequest buildMessageCountRequest(String uid) {
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid + "/message/count/get/");
		HttpRequest request = new HttpRequest(url, HttpPost.METHOD_NAME);
		return request;
	}
	
	public HttpRequest buildApplyGiftCheckRequest(String uid){
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid
				+ "/galbum/checkApplyGift");
		// Uses the single-argument constructor but still attaches a payload with fixed parentType
		// and tradeType values. buildApplyGiftRequest sends the identical payload to the applyGift
		// path.
		HttpRequest request = new HttpRequest(url);
		
		XmlTag p = new XmlTag();
		p.addAttribute("galbum", false);
		p.addAttribute("parentType", "1");
		p.addAttribute("tradeType", "1000");
		p.addAttribute("galbum", true);
		
		String payload = p.toXmlString();
		request.setPayload(toUtf8Bytes(payload));
		
		return request;
	}
	
	public HttpRequest buildSpaceQueryRequest(String uid){
	    uid = AlbumUtils.getAccountName(uid);
	    String url = buildUrl("/papi/user/" + uid
	            + "/galbum/querySpace");
	    // No payload is attached, and the method is HttpRequest's default.
	    HttpRequest request = new HttpRequest(url);
	    return request;
	}
	
	public HttpRequest buildApplyGiftRequest(String uid){
		uid = AlbumUtils.getAccountName(uid);
		String url = buildUrl("/papi/user/" + uid
				+ "/galbum/applyGift");
		HttpRequest request = new HttpRequest(url);
		
		XmlTag p = new XmlTag();
		p.addAttribute("galbum", false);
		p.addAttribute("parentType", "1");
		p.addAttribute("tradeType", "1000");
		p.addAttribute("galbum", true);
		
		String payload = p.toXmlString();
		request.setPayload(toUtf8Bytes(payload));
	
		return request;
	}
	
}
