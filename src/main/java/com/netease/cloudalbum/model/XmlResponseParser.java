/*
 * Turns XML replies from a group album service, read through an XmlPullParser, into model objects,
 * or reports the reply's result code when the request did not succeed. Each reply method first
 * calls parseCode, which scans forward to the code element and leaves the parser on its end tag. A
 * success code (1, or 999 for two methods) then starts a loop that walks tags up to the closing
 * netease tag, handing nested elements to element parsers such as parseGalbum, parsePhoto,
 * parseProfile and parseComment. Most element parsers read leaf children with nextText and stop at
 * the first end tag they meet, which is the element's own closing tag, so the caller's loop
 * resumes right after it. The Object-returning reply methods give back any other readable code as
 * its decimal String, and null when the code cannot be read or the walk throws.
 */
package com.netease.cloudalbum.model;

import java.util.ArrayList;
import java.util.List;

import com.netease.log.Logger;
import org.xmlpull.v1.XmlPullParser;

/**
 * One shared instance serves every caller; no method writes to a field, so nothing carries from
 * one parse to the next, and each method relies only on the parser being positioned as it expects.
 */
public class XmlResponseParser
{
	/**
	 * Set only by getInstance, and null until the first call.
	 */
	static XmlResponseParser instance;
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private XmlResponseParser()
	{
	}
	
	//取得xml的code值
	private int parseCode(XmlPullParser parser)
	{
		// 1048583 is the sentinel that every caller checks to mean no code could be read; it is
		// also the value returned when the scan throws.
		int nTemp = 1048583;
		try
		{
			int eventType = parser.getEventType();
			// Skips every tag until a start tag named code, matched without regard to case; for
			// <netease><code>1</code> the first pass lands on netease and the second on code,
			// giving 1. The parser is then left on the </code> end tag, which is where each
			// caller's following nextTag starts.
			while(true)
			{
				eventType = parser.nextTag();
				String tagName = parser.getName();
				if(eventType == XmlPullParser.START_TAG)
				{
					if("code".equalsIgnoreCase(tagName))
					{
						// nextText returns the element's text and moves onto its end tag; text
						// that is not a decimal int makes parseInt throw, and the catch turns that
						// into the sentinel.
						nTemp = Integer.parseInt(parser.nextText());
						Logger.writeLogToFile("系统解析code成功, code为" + nTemp);
						break;
					}
				}
			}
		}
		catch(Exception paramException)
		{
			// Any exception ends up here, including the document ending before a code element,
			// because nextTag throws on a non-tag event such as the end of the document.
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析code失败, code为" + nTemp);
			nTemp = 1048583;
		}
		return nTemp;
	}

	//普通的返回对应的code
	private int parseResultCode(XmlPullParser parser)
	{
		// Used by the delete, join, quit, kickout and photo-delete replies, which need only the
		// code and read nothing after it; the result is either the raw code or the sentinel.
		int nTemp = 1048583;
		Logger.writeLogToFile("系统开始解析code");
		try
		{
			nTemp = parseCode(parser);
			// Success is logged only when a real code was read; server failure codes are still
			// returned unchanged, just like success.
			if(1048583 != nTemp)
				Logger.writeLogToFile("系统解析code成功");
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析code失败,nTemp = " + String.valueOf(nTemp));
		}
		return nTemp;
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances; later calls return
	 * the stored one.
	 */
	public synchronized static XmlResponseParser getInstance()
	{
		if(instance == null)
			instance = new XmlResponseParser();
		return instance;
	}
	
	/**
	 * On code 1, returns an AlbumHolder filled from the comment element. Any other readable code
	 * is returned as a String, and an unreadable code or a failed walk gives null. If several
	 * comment elements appear, the last one wins; if none appears, the holder comes back with no
	 * album set.
	 */
	public Object parseGroupAddComment(XmlPullParser parser)
	{
		AlbumHolder albumHolder = new AlbumHolder();
		int nTemp = 1048583;
		try
		{
			int eventType;
			nTemp = parseCode(parser);
			// The sentinel yields null, while real non-success codes yield a String, so the caller
			// can tell the two outcomes apart.
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析GroupAddCommentResponse失败");
				return null;
			}
			if(1 == nTemp)
			{
				// Walks from just after </code> to </netease>. Each start tag other than comment
				// must hold only text, because nextText throws on an element that has child
				// elements, and the method then returns null.
				while(true)
				{
					parser.getEventType();
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if(eventType == XmlPullParser.START_TAG)
					{
						// parseComment consumes everything through </comment>, so the next nextTag
						// here lands after the comment element.
						if("comment".equalsIgnoreCase(tagName))
							albumHolder.setAlbum(parseComment(parser));
						else
							parser.nextText();
					} else if (eventType == XmlPullParser.END_TAG)
					{
						// Leaf end tags never reach this branch, because nextText has already
						// moved onto them and the next nextTag passes them; end tags of other
						// containers are ignored.
						if("netease".equalsIgnoreCase(tagName))
							return albumHolder;
					}
				}
			}
			else
				return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			// Reached when the walk throws, for example when nextText meets an unknown element
			// with children, or when the document ends before </netease>.
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析GroupAddCommentResponse失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * Like parseGroupAddComment, but collects every comment element in document order into a list.
	 * The list is put into an AlbumItemList only when </netease> is reached; with code 1 and no
	 * comments, the result holds an empty list.
	 */
	public Object parseGroupCommentList(XmlPullParser parser)
	{
		AlbumItemList albumItemList = new AlbumItemList();
		// Raw List of Album. An entry is null when its comment failed to parse, since parseComment
		// returns null instead of throwing.
		List list = new ArrayList();
		int nTemp = 1048583;
		try
		{
			int eventType;
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析GroupCommentListResponse失败");
				return null;
			}
			if(1 == nTemp)
			{
				while(true)
				{
					parser.getEventType();
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if(XmlPullParser.START_TAG == eventType)
					{
						if("comment".equalsIgnoreCase(tagName))
							list.add(parseComment(parser));
						else
							parser.nextText();
					} else if (XmlPullParser.END_TAG == eventType)
					{
						if("netease".equalsIgnoreCase(tagName))
						{
							albumItemList.setItems(list);
							return albumItemList;
						}
					}
				}
			}
			else
				return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析GroupCommentListResponse失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * On code 1, returns a plain List of PhotoInfoRef, one per galbum element, each wrapping the
	 * full PhotoInfo read by parseGalbum. Other codes come back as a String, and failures as null.
	 */
	public Object parseMyGroupAlbumList(XmlPullParser parser)
	{
		int nTemp = 1048583;
		Logger.writeLogToFile("系统开始解析GetMyGroupAlbumList");
		try
		{
			int eventType;
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析GetMyGroupAlbumResponse失败");
				return null;
			}
			if(1 == nTemp)
			{
				List list = new ArrayList();
				while(true)
				{
					parser.getEventType();
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if(eventType == XmlPullParser.START_TAG)
					{
						if("galbum".equalsIgnoreCase(tagName))
						{
							// parseGalbum reads up to and including </galbum>, so the elements
							// after it are seen by this loop.
							PhotoInfoRef photoInfor = new PhotoInfoRef();
							photoInfor.setInfo(parseGalbum(parser));
							list.add(photoInfor);
						}
						else
						{
							// The galbums wrapper has child elements, so it is stepped into with
							// continue rather than passed to nextText, which would throw on it.
							if("galbums".equalsIgnoreCase(tagName))
								continue;
							parser.nextText();
						}
					}
					else
						if(eventType == XmlPullParser.END_TAG)
						{
							if("netease".equalsIgnoreCase(tagName))
								return list;
						}
				}
			}
			else
				return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析GetMyGroupAlbumList失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * Fills a ShareTarget from the children of the element the parser sits on, reading until the
	 * first end tag. That end tag is the element's closing tag, because each child's text read
	 * already moves past the child's own end tag. The parser must be on the container's start tag,
	 * as parseAlbumIdResponse arranges, and ow and oh must be integers. Returns null on any
	 * exception.
	 */
	public ShareTarget parseUploadPic(XmlPullParser parser)
	{
		ShareTarget share = new ShareTarget();
		try
		{
			int eventType;
			do
			{
				// A container with no children ends the loop on the first pass and returns an
				// empty ShareTarget.
				eventType = parser.nextTag();
				if(XmlPullParser.START_TAG == eventType)
				{
					// Each known child maps to one setter; for example, ourl text goes to setName
					// and oh to setStatus. Unknown text-only children are read and dropped, which
					// keeps the loop positioned correctly.
					String tagName = parser.getName();
					if("ourl".equalsIgnoreCase(tagName))
						share.setName(parser.nextText());
					else if("ow".equalsIgnoreCase(tagName))
						share.setType(Integer.parseInt(parser.nextText()));
					else if("oh".equalsIgnoreCase(tagName))
						share.setStatus(Integer.parseInt(parser.nextText()));
					else if("murl".equalsIgnoreCase(tagName))
						share.setAvatarUrl(parser.nextText());
					else if("surl".equalsIgnoreCase(tagName))
						share.setPhone(parser.nextText());
					else if("turl".equalsIgnoreCase(tagName))
						share.setEmail(parser.nextText());
					else if("squareurl".equalsIgnoreCase(tagName))
						share.setNickname(parser.nextText());
					else if("imgStorageType".equalsIgnoreCase(tagName))
						share.setRegion(parser.nextText());
					else if("censorLegality".equalsIgnoreCase(tagName))
						share.setRemark(parser.nextText());
					else if("desc".equalsIgnoreCase(tagName))
						share.setOpenId(parser.nextText());
					else if("photoGarbageIds".equalsIgnoreCase(tagName))
						share.setToken(parser.nextText());
					else if("userDef1Url".equalsIgnoreCase(tagName))
						share.setChannel(parser.nextText());
					else if("userDef2Url".equalsIgnoreCase(tagName))
						share.setNote(parser.nextText());
					else if("userDef3Url".equalsIgnoreCase(tagName))
						share.setExtra(parser.nextText());
					else
						parser.nextText();
				}
			}
			while(eventType != XmlPullParser.END_TAG);
			return share;
		}
		catch(Exception paramException)
		{
			// A non-integer ow or oh, or a child with nested elements, lands here.
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析BaseDataUploadPic失败");
			return null;
		}
	}
	
	/**
	 * Reads a profile element's children into an ImageTag, with the same positioning rule and
	 * stopping point as parseUploadPic: the parser must be on the profile start tag, and the loop
	 * ends at </profile>. grade and the four count fields are parsed as int; for example, grade
	 * goes to setX and canCreateCount to setScore. The group user info, album info and member list
	 * replies all use it.
	 */
	public ImageTag parseProfile(XmlPullParser parser)
	{
		Logger.writeLogToFile("BaseDataProfile", "进入BaseDataProfile数据元解析");
		ImageTag imageTag = new ImageTag();
		try
		{
			int eventType;
			do
			{
				eventType = parser.nextTag();
				if(eventType == XmlPullParser.START_TAG)
				{
					String tagName = parser.getName();
					if("userName".equalsIgnoreCase(tagName))
						imageTag.setLabel(parser.nextText());
					else
						if("nickName".equalsIgnoreCase(tagName))
							imageTag.setCategory(parser.nextText());
						else if("grade".equalsIgnoreCase(tagName))
							imageTag.setX(Integer.parseInt(parser.nextText()));
						else if("joinGAlbumCount".equalsIgnoreCase(tagName))
							imageTag.setY(Integer.parseInt(parser.nextText()));
						else if("ownGAlbumCount".equalsIgnoreCase(tagName))
							imageTag.setWidth(Integer.parseInt(parser.nextText()));
						else if("canJoinCount".equalsIgnoreCase(tagName))
							imageTag.setHeight(Integer.parseInt(parser.nextText()));
						else if("canCreateCount".equalsIgnoreCase(tagName))
							imageTag.setScore(Integer.parseInt(parser.nextText()));
						else if("avatarUrl".equalsIgnoreCase(tagName))
							imageTag.setText(parser.nextText());
						else if("squareAvatarUrl".equalsIgnoreCase(tagName))
						{
							imageTag.setSource(parser.nextText());
						}
						else
							parser.nextText();
				}
			}
			while(eventType != XmlPullParser.END_TAG);
			return imageTag;
		}
		catch(Exception paramException)
		{
			// Returns null, and the parser stays wherever the exception happened; the calling loop
			// then carries on from that point.
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析BaseDataProfile失败");
		}
		return null;
	}
	
	// Reads until the password element; end tags before it do not stop parsing
	public PhotoInfo parseGalbumSummary(XmlPullParser parser)
	{
		// Same field mapping as parseGalbum; for example, lastUpdateTime goes to setCreateTime and
		// createTime to setUpdateTime. The walk ends right after the password element, not at an
		// end tag, so any later children of galbum and the closing </galbum> remain for the
		// caller's loop. A galbum with no password element gives no result until nextTag throws,
		// and then null is returned.
		PhotoInfo photoInfo = new PhotoInfo();
		try
		{
			while(true)
			{
				if(parser.nextTag() != XmlPullParser.START_TAG)
					continue;
				String tagName = parser.getName();
				if("id".equalsIgnoreCase(tagName))
					photoInfo.setId(Long.parseLong(parser.nextText()));
				else if("name".equalsIgnoreCase(tagName))
					photoInfo.setTitle(parser.nextText());
				else if("domainName".equalsIgnoreCase(tagName))
					photoInfo.setDescription(parser.nextText());
				else if("notice".equalsIgnoreCase(tagName))
					photoInfo.setPath(parser.nextText());
				else if("visitCount".equalsIgnoreCase(tagName))
					photoInfo.setWidth(Integer.parseInt(parser.nextText()));
				else if("viewPrivacyType".equalsIgnoreCase(tagName))
					photoInfo.setHeight(Integer.parseInt(parser.nextText()));
				else if("joinPrivacyType".equalsIgnoreCase(tagName))
					photoInfo.setRotation(Integer.parseInt(parser.nextText()));
				else if("grade".equalsIgnoreCase(tagName))
					photoInfo.setQuality(Integer.parseInt(parser.nextText()));
				else if("category".equalsIgnoreCase(tagName))
					photoInfo.setOrientation(Integer.parseInt(parser.nextText()));
				else if("categoryName".equalsIgnoreCase(tagName))
					photoInfo.setTagText(parser.nextText());
				else if("userCount".equalsIgnoreCase(tagName))
					photoInfo.setStatus(Integer.parseInt(parser.nextText()));
				else if("lastUpdateTime".equalsIgnoreCase(tagName))
					photoInfo.setCreateTime(Long.parseLong(parser.nextText()));
				else if("createTime".equalsIgnoreCase(tagName))
					photoInfo.setUpdateTime(Long.parseLong(parser.nextText()));
				else if("maxUserCount".equalsIgnoreCase(tagName))
					photoInfo.setVisibility(Integer.parseInt(parser.nextText()));
				else if("homeUrl".equalsIgnoreCase(tagName))
					photoInfo.setNote(parser.nextText());
				else if("photoCount".equalsIgnoreCase(tagName))
					photoInfo.setSort(Integer.parseInt(parser.nextText()));
				else if("cover".equalsIgnoreCase(tagName))
					photoInfo.setExif(parseCover(parser));
				else if("password".equalsIgnoreCase(tagName))
				{
					// Returning here leaves the parser on </password>. parseMyGroupAlbums and
					// parsePublicGroupAlbums rely on this to go on reading the rest of the group,
					// up to the </galbum> that closes it.
					photoInfo.setSourceUrl(parser.nextText());
					return photoInfo;
				}
				else
					parser.nextText();
			}
		}
		catch(Exception paramException)
		{
			// Any numeric field, such as id or visitCount, whose text does not parse ends here
			// with null.
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析BaseDataGalbum失败");
		}
		return null;
	}
	
	/**
	 * Reads a galbum element in full into a PhotoInfo and stops at </galbum>; the parser must
	 * start on its start tag. The nested cover element goes to parseCover, which consumes through
	 * </cover>, so that end tag does not end this loop. Unlike in parseGalbumSummary, password is
	 * just one more field here, not the stop point.
	 */
	public PhotoInfo parseGalbum(XmlPullParser parser)
	{
		PhotoInfo photoInfo = new PhotoInfo();
		try
		{
			int eventType;
			do
			{
				eventType = parser.nextTag();
				if(eventType == XmlPullParser.START_TAG)
				{
					String tagName = parser.getName();
					if("id".equalsIgnoreCase(tagName))
						photoInfo.setId(Long.parseLong(parser.nextText()));
					else if("name".equalsIgnoreCase(tagName))
						photoInfo.setTitle(parser.nextText());
					else if("domainName".equalsIgnoreCase(tagName))
						photoInfo.setDescription(parser.nextText());
					else if("notice".equalsIgnoreCase(tagName))
						photoInfo.setPath(parser.nextText());
					else if("visitCount".equalsIgnoreCase(tagName))
						photoInfo.setWidth(Integer.parseInt(parser.nextText()));
					else if("viewPrivacyType".equalsIgnoreCase(tagName))
						photoInfo.setHeight(Integer.parseInt(parser.nextText()));
					else if("joinPrivacyType".equalsIgnoreCase(tagName))
						photoInfo.setRotation(Integer.parseInt(parser.nextText()));
					else if("grade".equalsIgnoreCase(tagName))
						photoInfo.setQuality(Integer.parseInt(parser.nextText()));
					else if("category".equalsIgnoreCase(tagName))
						photoInfo.setOrientation(Integer.parseInt(parser.nextText()));
					else if("categoryName".equalsIgnoreCase(tagName))
						photoInfo.setTagText(parser.nextText());
					else if("userCount".equalsIgnoreCase(tagName))
						photoInfo.setStatus(Integer.parseInt(parser.nextText()));
					else if("lastUpdateTime".equalsIgnoreCase(tagName))
						photoInfo.setCreateTime(Long.parseLong(parser.nextText()));
					else if("createTime".equalsIgnoreCase(tagName))
						photoInfo.setUpdateTime(Long.parseLong(parser.nextText()));
					else if("maxUserCount".equalsIgnoreCase(tagName))
						photoInfo.setVisibility(Integer.parseInt(parser.nextText()));
					else if("homeUrl".equalsIgnoreCase(tagName))
						photoInfo.setNote(parser.nextText());
					else if("photoCount".equalsIgnoreCase(tagName))
						photoInfo.setSort(Integer.parseInt(parser.nextText()));
					else if("cover".equalsIgnoreCase(tagName))
						photoInfo.setExif(parseCover(parser));
					else if("password".equalsIgnoreCase(tagName))
						photoInfo.setSourceUrl(parser.nextText());
					else
						parser.nextText();
				}
			}
			while(eventType != XmlPullParser.END_TAG);
			return photoInfo;
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析BaseDataGalbum失败");
		}
		return null;
	}
	
	/**
	 * Reads a gAlbumRelation element into a MediaFile and ends at its closing tag; for example,
	 * galbumId goes to setId and role to setType. galbumId and the three time fields must parse as
	 * long and role as int, or null comes back.
	 */
	public MediaFile parseGalbumRelation(XmlPullParser parser)
	{
		MediaFile mediaFile = new MediaFile();
		Logger.writeLogToFile("in gAlbumRelation", "in gAlbumRelation");
		try
		{
			int eventType;
			do
			{
				eventType = parser.nextTag();
				if(eventType == XmlPullParser.START_TAG)
				{
					String tagName = parser.getName();
					if("galbumId".equalsIgnoreCase(tagName))
						mediaFile.setId(Long.parseLong(parser.nextText()));
					else if("userName".equalsIgnoreCase(tagName))
						mediaFile.setPath(parser.nextText());
					else if("nickName".equalsIgnoreCase(tagName))
						mediaFile.setMimeType(parser.nextText());
					else if("lastUpdateTime".equalsIgnoreCase(tagName))
						mediaFile.setSize(Long.parseLong(parser.nextText()));
					else if("lastVisitTime".equalsIgnoreCase(tagName))
						mediaFile.setDurationMs(Long.parseLong(parser.nextText()));
					else if("createTime".equalsIgnoreCase(tagName))
						mediaFile.setModifiedTime(Long.parseLong(parser.nextText()));
					else if("role".equalsIgnoreCase(tagName))
						mediaFile.setType(Integer.parseInt(parser.nextText()));
					else
						parser.nextText();
				}
			}
			while(eventType != XmlPullParser.END_TAG);
			return mediaFile;
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析BaseDataGAlbumRelation失败");
		}
		return null;
	}
	
	/**
	 * Reads a Photo element into a Photo and ends at its closing tag. The children m, o, s, t and
	 * sq pass their text to setPath, setThumbnailUrl, setOriginalUrl, setShareUrl and setHash, in
	 * that order. id and createTime parse as long, and topCount and commentCount as int.
	 */
	public Photo parsePhoto(XmlPullParser parser)
	{
		Photo photo = new Photo();
		try
		{
			int eventType;
			do
			{
				eventType = parser.nextTag();
				if(eventType == XmlPullParser.START_TAG)
				{
					String tagName = parser.getName();
					if("id".equalsIgnoreCase(tagName))
						photo.setId(Long.parseLong(parser.nextText()));
					else if("desc".equalsIgnoreCase(tagName))
						photo.setName(parser.nextText());
					else if("createTime".equalsIgnoreCase(tagName))
						photo.setCreateTime(Long.parseLong(parser.nextText()));
					else if("topCount".equalsIgnoreCase(tagName))
						photo.setWidth(Integer.parseInt(parser.nextText()));
					else if("commentCount".equalsIgnoreCase(tagName))
						photo.setHeight(Integer.parseInt(parser.nextText()));
					else if("username".equalsIgnoreCase(tagName))
					{
						photo.setPreviewUrl(parser.nextText());
					}
					else if("nickname".equalsIgnoreCase(tagName))
						photo.setOwner(parser.nextText());
					else if("m".equalsIgnoreCase(tagName))
						photo.setPath(parser.nextText());
					else if("o".equalsIgnoreCase(tagName))
						photo.setThumbnailUrl(parser.nextText());
					else if("s".equalsIgnoreCase(tagName))
						photo.setOriginalUrl(parser.nextText());
					else if("t".equalsIgnoreCase(tagName))
						photo.setShareUrl(parser.nextText());
					else if("sq".equalsIgnoreCase(tagName))
						photo.setHash(parser.nextText());
					else if("avatar".equalsIgnoreCase(tagName))
						photo.setAlbumName(parser.nextText());
					else
						parser.nextText();
				}
			}
			while(eventType != XmlPullParser.END_TAG);
			return photo;
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析BaseDataPhoto失败");
		}
		return null;
	}
	
	/**
	 * Reads a comment element into an Album and ends at </comment>. Nine children parse as long:
	 * id, gAlbumId, gAlbumPhotoId, publisherUserId, publishTime, mainComID, replyComId,
	 * lastUpdateTime and replyToUserID. Any one of them with non-numeric text makes the whole
	 * comment null.
	 */
	public Album parseComment(XmlPullParser parser)
	{
		Album album = new Album();
		try
		{
			int eventType;
			do
			{
				eventType = parser.nextTag();
				if(eventType == XmlPullParser.START_TAG)
				{
					String tagName = parser.getName();
					if("id".equalsIgnoreCase(tagName))
						album.setId(Long.parseLong(parser.nextText()));
					else if("gAlbumId".equalsIgnoreCase(tagName))
						album.setOwnerId(Long.parseLong(parser.nextText()));
					else if("gAlbumPhotoId".equalsIgnoreCase(tagName))
						album.setCreateTime(Long.parseLong(parser.nextText()));
					else if("publisherUserId".equalsIgnoreCase(tagName))
						album.setUpdateTime(Long.parseLong(parser.nextText()));
					else if("publisherUserName".equalsIgnoreCase(tagName))
						album.setName(parser.nextText());
					else if("publisherNickName".equalsIgnoreCase(tagName))
					{
						album.setCoverUrl(parser.nextText());
					}
					else if("publishTime".equalsIgnoreCase(tagName))
						album.setPhotoCount(Long.parseLong(parser.nextText()));
					else if("refPicUrl".equalsIgnoreCase(tagName))
						album.setDescription(parser.nextText());
					else if("content".equalsIgnoreCase(tagName))
						album.setLocation(parser.nextText());
					else if("mainComID".equalsIgnoreCase(tagName))
						album.setViewCount(Long.parseLong(parser.nextText()));
					else if("replyComId".equalsIgnoreCase(tagName))
						album.setShareCount(Long.parseLong(parser.nextText()));
					else if("lastUpdateTime".equalsIgnoreCase(tagName))
						album.setCommentCount(Long.parseLong(parser.nextText()));
					else if("replyToUserName".equalsIgnoreCase(tagName))
						album.setCreator(parser.nextText());
					else if("replyToNickName".equalsIgnoreCase(tagName))
						album.setTag(parser.nextText());
					else if("replyToUserID".equalsIgnoreCase(tagName))
						album.setFlags(Long.parseLong(parser.nextText()));
					else if("squareAvatorUrl".equalsIgnoreCase(tagName))
					{
						album.setColor(parser.nextText());
					}
					else
						parser.nextText();
				}
			}
			while(eventType != XmlPullParser.END_TAG);
			return album;
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析BaseDataComment失败");
		}
		return null;
	}
	
	/**
	 * Reads a cover element into a PhotoMeta and stops at </cover>, so parseGalbum and
	 * parseGalbumSummary continue with the album's next child; pid must parse as long.
	 */
	public PhotoMeta parseCover(XmlPullParser parser)
	{
		PhotoMeta cover = new PhotoMeta();
		try
		{
			int eventType;
			do
			{
				eventType = parser.nextTag();
				if(eventType == XmlPullParser.START_TAG)
				{
					String tagName = parser.getName();
					if("pid".equalsIgnoreCase(tagName))
						cover.setFileSize(Long.parseLong(parser.nextText()));
					else if("m".equalsIgnoreCase(tagName))
						cover.setCameraModel(parser.nextText());
					else if("o".equalsIgnoreCase(tagName))
						cover.setLensModel(parser.nextText());
					else if("s".equalsIgnoreCase(tagName))
						cover.setSoftware(parser.nextText());
					else if("sq".equalsIgnoreCase(tagName))
						cover.setGpsInfo(parser.nextText());
					else if("t".equalsIgnoreCase(tagName))
						cover.setFilePath(parser.nextText());
					else
						parser.nextText();
				}
			}
			while(eventType != XmlPullParser.END_TAG);
			return cover;
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析BaseDataComment失败");
		}
		return null;
	}
	
	/**
	 * Success here is code 999, not 1: the element after the code is read as a ShareTarget and
	 * wrapped in a ShareHolder. Other readable codes, including 1, come back as a String, and the
	 * rest of the document is left unread.
	 */
	public Object parseAlbumIdResponse(XmlPullParser parser)
	{
		ShareHolder holder = new ShareHolder();
		int nTemp = 1048583;
		try
		{
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析getAlbumIDResponse失败");
				return null;
			}
			if(999 == nTemp)
			{
				// Moves from </code> onto the start tag of the element that follows, so
				// parseUploadPic's own first nextTag lands on that element's first child. Without
				// this step, parseUploadPic would meet the container's start tag, call nextText on
				// it and return null.
				parser.nextTag();
				holder.setShare(parseUploadPic(parser));
				return holder;
			}
			return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析UploadAvatarResponse失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * On code 1, returns a DefaultTagHolder carrying the ImageTag from the profile element, the
	 * last one if there are several. Otherwise it returns the code as a String, or null on
	 * failure.
	 */
	public Object parseGroupUserInfo(XmlPullParser parser)
	{
		int nTemp = 1048583;
		try
		{
			int eventType;
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析GetGroupUserInfoResponse失败");
				return null;
			}
			if(1 == nTemp)
			{
				DefaultTagHolder dialogReturn = new DefaultTagHolder();
				while(true)
				{
					parser.getEventType();
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if(eventType == XmlPullParser.START_TAG)
					{
						if("profile".equalsIgnoreCase(tagName))
							dialogReturn.setTag(parseProfile(parser));
						else
							parser.nextText();
					} else if (eventType == XmlPullParser.END_TAG)
					{
						if("netease".equalsIgnoreCase(tagName))
							return dialogReturn;
					}
				}
			}
			else
				return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析GetGroupUserInfoResponse失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * Same walk as parseGroupUserInfo, but the result type is an ImageTagHolder.
	 */
	public Object parseUpdateGroupUserInfo(XmlPullParser parser)
	{
		ImageTagHolder imageTagHolder = new ImageTagHolder();
		int nTemp = 1048583;
		try
		{
			int eventType;
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析UpdateGroupUserInfoResponse失败");
				return null;
			}
			if(1 == nTemp)
			{
				while(true)
				{
					parser.getEventType();
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if(eventType == XmlPullParser.START_TAG)
					{
						if("profile".equalsIgnoreCase(tagName))
							imageTagHolder.setTag(parseProfile(parser));
						else
							parser.nextText();
					} else if (eventType == XmlPullParser.END_TAG)
					{
						if("netease".equalsIgnoreCase(tagName))
							return imageTagHolder;
					}
				}
			}
			else
				return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析UpdateGroupUserInfoResponse失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * On code 1, reads galbum through parseGalbumSummary into a PhotoInfoWrapper. Because that
	 * parser stops after password, any remaining galbum children go through the nextText branch
	 * here as text-only elements, and </galbum> is ignored until </netease> ends the walk.
	 */
	public Object parseCreateGroupAlbum(XmlPullParser parser)
	{
		PhotoInfoWrapper photoInfoWrapper = new PhotoInfoWrapper();
		int nTemp = 1048583;
		try
		{
			int eventType;
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析CreateGroupAlbumResponse失败");
				return null;
			}
			if(1 == nTemp)
			{
				while(true)
				{
					parser.getEventType();
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if(XmlPullParser.START_TAG == eventType)
					{
						if("galbum".equalsIgnoreCase(tagName))
							photoInfoWrapper.setInfo(parseGalbumSummary(parser));
						else
							parser.nextText();
					} else if (XmlPullParser.END_TAG == eventType)
					{
						if("netease".equalsIgnoreCase(tagName))
							return photoInfoWrapper;
					}
				}
			}
			else
				return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析CreateGroupAlbumResponse失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * Gathers up to three parts into one PhotoBundle: the album summary, the profile and the
	 * gAlbumRelation, each set by its own element. A missing element leaves that part unset, and a
	 * repeated one replaces the earlier value.
	 */
	public Object parseGroupAlbumInfo(XmlPullParser parser)
	{
		PhotoBundle photoBundle = new PhotoBundle();
		int nTemp = 1048583;
		try
		{
			int eventType;
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析GetGroupAlbumInfoResponse失败");
				return null;
			}
			if(1 == nTemp)
			{
				while(true)
				{
					parser.getEventType();
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if(XmlPullParser.START_TAG == eventType)
					{
						if("galbum".equalsIgnoreCase(tagName))
							photoBundle.setPhotoInfo(parseGalbumSummary(parser));
						else if("profile".equalsIgnoreCase(tagName))
							photoBundle.setTag(parseProfile(parser));
						else if("gAlbumRelation".equalsIgnoreCase(tagName))
						{
							photoBundle.setMediaFile(parseGalbumRelation(parser));
						}
						else
							parser.nextText();
					} else if (XmlPullParser.END_TAG == eventType)
					{
						if("netease".equalsIgnoreCase(tagName))
							return photoBundle;
					}
				}
			}
			else
				return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析GetGroupAlbumInfoResponse失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * Only the code matters for this reply; the int is the server code, or the sentinel when the
	 * code is unreadable, never a String.
	 */
	public int parseDeleteGroupAlbum(XmlPullParser parser)
	{
		Logger.writeLogToFile("系统解析parseDeleteGroupAlbumResponse");
		return parseResultCode(parser);
	}
	
	/**
	 * Same walk as parseCreateGroupAlbum, with a PhotoInfoHolder as the result.
	 */
	public Object parseUpdateGroupAlbum(XmlPullParser parser)
	{
		PhotoInfoHolder infoHolder = new PhotoInfoHolder();
		int nTemp = 1048583;
		try
		{
			int eventType;
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析UpdateGroupAlbumResponse失败");
				return null;
			}
			if(1 == nTemp)
			{
				while(true)
				{
					parser.getEventType();
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if(eventType == XmlPullParser.START_TAG)
					{
						if("galbum".equalsIgnoreCase(tagName))
							infoHolder.setInfo(parseGalbumSummary(parser));
						else
							parser.nextText();
					} else if (eventType == XmlPullParser.END_TAG)
					{
						if("netease".equalsIgnoreCase(tagName))
							return infoHolder;
					}
				}
			}
			else
				return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析UpdateGroupAlbumResponse失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * On code 1, builds a list of PhotoGroup, one per galbum. Each group holds its summary, its
	 * relation and the Photo elements read while that galbum is open. This works because
	 * parseGalbumSummary leaves the parser inside galbum, so the gAlbumRelation and Photo elements
	 * and </galbum> all reach this loop.
	 */
	public Object parseMyGroupAlbums(XmlPullParser parser)
	{
		int nTemp = 1048583;
		try
		{
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析GetMyGroupAlbumResponse失败");
				return null;
			}
			if(1 == nTemp)
			{
				List mMyGAlbumList = new ArrayList();
				// Carried across iterations: the group being filled and its photo list. Both are
				// replaced at each galbum start tag and stay null until the first one, so relation
				// and Photo elements are expected inside a galbum.
				PhotoGroup myPhotoGroup = null;
				List mDestGPhotoList = null;
				while(true)
				{
					parser.getEventType();
					int eventType = parser.nextTag();
					String tagName = parser.getName();
					if(eventType == XmlPullParser.START_TAG)
					{
						if("galbum".equalsIgnoreCase(tagName))
						{
							myPhotoGroup = new PhotoGroup();
							mDestGPhotoList = new ArrayList();
							myPhotoGroup.setPhotoInfo(parseGalbumSummary(parser));
						}
						else if("gAlbumRelation".equalsIgnoreCase(tagName))
						{
							myPhotoGroup.setMediaFile(parseGalbumRelation(parser));
						}
						else if("Photo".equalsIgnoreCase(tagName))
							mDestGPhotoList.add(parsePhoto(parser));
						else if("galbums".equalsIgnoreCase(tagName))
							continue;
						else
							parser.nextText();
					} else if (eventType == XmlPullParser.END_TAG)
					{
						// On </galbum>, the finished group receives its photo list and is
						// appended; an album with no Photo elements gets an empty list.
						if("galbum".equalsIgnoreCase(tagName))
						{
							if(mDestGPhotoList != null)
								myPhotoGroup.setPhotos(mDestGPhotoList);
							mMyGAlbumList.add(myPhotoGroup);
						}
						// Tested after the galbum case, so the returned list holds every group
						// closed before </netease>.
						if("netease".equalsIgnoreCase(tagName))
							return mMyGAlbumList;
					}
				}
			}
			else
				return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析GetMyGroupAlbumResponse失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * Same walk and result shape as parseMyGroupAlbums: a list of PhotoGroup, each with summary,
	 * relation and photos.
	 */
	public Object parsePublicGroupAlbums(XmlPullParser parser)
	{
		int nTemp = 1048583;
		try
		{
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析GetPublicGroupAlbum失败");
				return null;
			}
			if(1 == nTemp)
			{
				List mMyGAlbumList = new ArrayList();
				PhotoGroup myPhotoGroup = null;
				List mDestGPhotoList = null;
				while(true)
				{
					parser.getEventType();
					int eventType = parser.nextTag();
					String tagName = parser.getName();
					if(eventType == XmlPullParser.START_TAG)
					{
						if("galbum".equalsIgnoreCase(tagName))
						{
							myPhotoGroup = new PhotoGroup();
							mDestGPhotoList = new ArrayList();
							myPhotoGroup.setPhotoInfo(parseGalbumSummary(parser));
						}
						else if("gAlbumRelation".equalsIgnoreCase(tagName))
						{
							myPhotoGroup.setMediaFile(parseGalbumRelation(parser));
						}
						else if("Photo".equalsIgnoreCase(tagName))
							mDestGPhotoList.add(parsePhoto(parser));
						else if("galbums".equalsIgnoreCase(tagName))
							continue;
						else
							parser.nextText();
					} else if (eventType == XmlPullParser.END_TAG)
					{
						if("galbum".equalsIgnoreCase(tagName))
						{
							if(mDestGPhotoList != null)
								myPhotoGroup.setPhotos(mDestGPhotoList);
							mMyGAlbumList.add(myPhotoGroup);
						}
						if("netease".equalsIgnoreCase(tagName))
							return mMyGAlbumList;
					}
				}
			}
			else
				return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析GetPublicGroupAlbum失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * Like parseDeleteGroupAlbum, returns the raw code from parseResultCode; the quit and kickout
	 * methods below do the same.
	 */
	public int parseJoinGroupAlbum(XmlPullParser parser)
	{
		Logger.writeLogToFile("系统解析JoinGroupAlbumResponse");
		return parseResultCode(parser);
	}
	
	public int parseQuitGroupAlbum(XmlPullParser parser)
	{
		Logger.writeLogToFile("系统解析QuitGroupAlbumResponse");
		return parseResultCode(parser);
	}
	
	public int parseKickoutGroupAlbum(XmlPullParser parser)
	{
		Logger.writeLogToFile("系统解析KickoutGroupAlbumResponse");
		return parseResultCode(parser);
	}
	
	/**
	 * On code 1, returns a list of AlbumEntry, one per gAlbumMember. Member fields are read
	 * directly by this loop rather than by a helper, so the current entry is held in a local
	 * across iterations and appended on </gAlbumMember>.
	 */
	public Object parseMemberList(XmlPullParser parser)
	{
		int nTemp = 1048583;
		try
		{
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析GetMemberListResponse失败");
				return null;
			}
			if(1 == nTemp)
			{
				List list = new ArrayList();
				AlbumEntry albumEntry = null;
				while(true)
				{
					parser.getEventType();
					int eventType = parser.nextTag();
					String tagName = parser.getName();
					if(eventType == XmlPullParser.START_TAG)
					{
						if("gAlbumMember".equalsIgnoreCase(tagName))
						{
							// A new entry for each member start tag; the fields below go into
							// whichever entry is current, so they must sit inside a gAlbumMember.
							albumEntry = new AlbumEntry();
						}
						else if("gAlbumId".equalsIgnoreCase(tagName))
						{
							albumEntry.setId(Long.parseLong(parser.nextText()));
						}
						else if("userName".equalsIgnoreCase(tagName))
						{
							albumEntry.setTitle(parser.nextText());
						}
						else if("lastUpdateTime".equalsIgnoreCase(tagName))
						{
							albumEntry.setCreateTime(Long.parseLong(parser.nextText()));
						}
						else if("lastVisitTime".equalsIgnoreCase(tagName))
						{
							albumEntry.setUpdateTime(Long.parseLong(parser.nextText()));
						}
						else if("createTime".equalsIgnoreCase(tagName))
						{
							albumEntry.setLastViewTime(Long.parseLong(parser.nextText()));
						}
						else if("role".equalsIgnoreCase(tagName))
						{
							albumEntry.setSortOrder(Integer.parseInt(parser.nextText()));
						}
						else if("profile".equalsIgnoreCase(tagName))
						{
							// parseProfile consumes through </profile>, so that end tag never
							// reaches the END_TAG branch below.
							albumEntry.setTag(parseProfile(parser));
						}
						else if("gAlbumMembers".equalsIgnoreCase(tagName))
						{
							// The gAlbumMembers wrapper has children, so it is stepped into rather
							// than read with nextText.
							continue;
						}
						else
						{
							parser.nextText();
						}
					} 
					else if (eventType == XmlPullParser.END_TAG)
					{
						// Member leaf end tags were consumed by nextText, so the end tags seen
						// here are </gAlbumMember>, the wrapper's own and </netease>.
						if("gAlbumMember".equalsIgnoreCase(tagName))
						{
							list.add(albumEntry);
						}
						else if("netease".equalsIgnoreCase(tagName))
						{
							return list;
						}
					}
				}
			}
			else
			{
				return String.valueOf(nTemp);
			}
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析GetMemberListResponse失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * On code 1, returns an UploadStatus whose state is the photocount value and whose failures
	 * list holds every Photo element in order. Other codes come back as a String.
	 */
	public Object parseGroupPhotoList(XmlPullParser parser)
	{
		UploadStatus uploadStatus = new UploadStatus();
		List list = new ArrayList();
		int nTemp = 1048583;
		try
		{
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析GroupPhotoListResponse失败");
				return null;
			}
			if(1 == nTemp)
			{
				while(true)
				{
					parser.getEventType();
					int eventType = parser.nextTag();
					String tagName = parser.getName();
					// Here galbum acts as a wrapper and is stepped into with continue, so its
					// Photo children are reached.
					if(XmlPullParser.START_TAG == eventType)
					{
						if("photocount".equalsIgnoreCase(tagName))
							uploadStatus.setState(Integer.parseInt(parser.nextText()));
						else if("Photo".equalsIgnoreCase(tagName))
							list.add(parsePhoto(parser));
						else if("galbum".equalsIgnoreCase(tagName))
							continue;
						else
							parser.nextText();
					} else if (XmlPullParser.END_TAG == eventType)
					{
						if("netease".equalsIgnoreCase(tagName))
						{
							uploadStatus.setFailures(list);
							return uploadStatus;
						}
					}
				}
			}
			else
				return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析GroupPhotoListResponse失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * On code 1, returns a PhotoHolder with the Photo element; galbum is stepped into as a
	 * wrapper, and with no Photo element the holder comes back empty.
	 */
	public Object parseGroupSinglePhoto(XmlPullParser parser)
	{
		PhotoHolder photoHolder = new PhotoHolder();
		int nTemp = 1048583;
		try
		{
			int eventType;
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析GroupSinglePhotoResponse失败");
				return null;
			}
			if(1 == nTemp)
			{
				while(true)
				{
					parser.getEventType();
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if(eventType == XmlPullParser.START_TAG)
					{
						if("Photo".equalsIgnoreCase(tagName))
							photoHolder.setPhoto(parsePhoto(parser));
						else if("galbum".equalsIgnoreCase(tagName))
							continue;
						else
							parser.nextText();
					} else if (eventType == XmlPullParser.END_TAG)
					{
						if("netease".equalsIgnoreCase(tagName))
							return photoHolder;
					}
				}
			}
			else
				return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析GroupSinglePhotoResponse失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * Treats code 999 as success, like parseAlbumIdResponse, and wraps the Photo element in a
	 * PhotoMark; code 1 comes back as the String "1".
	 */
	public Object parseGroupUploadPhoto(XmlPullParser parser)
	{
		PhotoMark photoMark = new PhotoMark();
		int nTemp = 1048583;
		try
		{
			int eventType;
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析GroupUploadPhotoResponse失败");
				return null;
			}
			if(999 == nTemp)
			{
				while(true)
				{
					parser.getEventType();
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if(eventType == XmlPullParser.START_TAG)
					{
						if("Photo".equalsIgnoreCase(tagName))
							photoMark.setPhoto(parsePhoto(parser));
						else if("galbum".equalsIgnoreCase(tagName))
							continue;
						else
							parser.nextText();
					} else if (eventType == XmlPullParser.END_TAG)
					{
						if("netease".equalsIgnoreCase(tagName))
							return photoMark;
					}
				}
			}
			else
				return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析UpdateGroupAlbumResponse失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * Same as parseGroupUploadPhoto, except that success is code 1, so a 999 reply comes back as a
	 * String.
	 */
	public Object parseGroupPushPhoto(XmlPullParser parser)
	{
		PhotoMark photoMark = new PhotoMark();
		int nTemp = 1048583;
		try
		{
			int eventType;
			nTemp = parseCode(parser);
			if(1048583 == nTemp)
			{
				Logger.writeLogToFile("系统解析GroupPushPhotoResponse失败");
				return null;
			}
			if(1 == nTemp)
			{
				while(true)
				{
					parser.getEventType();
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if(eventType == XmlPullParser.START_TAG)
					{
						if("Photo".equalsIgnoreCase(tagName))
							photoMark.setPhoto(parsePhoto(parser));
						else if("galbum".equalsIgnoreCase(tagName))
							continue;
						else
							parser.nextText();
					} else if (eventType == XmlPullParser.END_TAG)
					{
						if("netease".equalsIgnoreCase(tagName))
							return photoMark;
					}
				}
			}
			else
				return String.valueOf(nTemp);
		}
		catch(Exception paramException)
		{
			paramException.printStackTrace();
			Logger.writeLogToFile("系统解析GroupPushPhotoResponse失败,nTemp = " + String.valueOf(nTemp));
		}
		return null;
	}
	
	/**
	 * Returns the raw code through parseResultCode, the same way as the delete, join, quit and
	 * kickout replies.
	 */
	public int parseGroupPhotoDelete(XmlPullParser parser)
	{
		Logger.writeLogToFile("系统解析GroupPhotoDeleteResponse");
		return parseResultCode(parser);
	}
}
