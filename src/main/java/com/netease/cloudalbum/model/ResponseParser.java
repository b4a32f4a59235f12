/*
 * Turns XML responses from the cloud album service, read through an XmlPullParser, into model
 * objects, codes or strings. Most public methods first call parseCode to find the code element.
 * They then walk the following sibling tags with nextTag and read each leaf with nextText, so the
 * parser moves forward and each response needs a parser positioned at or before its root. Results
 * mix types: a model object on success, the code as a String or Integer for other codes, and null
 * or the value 1048583 when nothing could be read, so callers must check the runtime type. The
 * push and server parsers instead read a result element through parseCodeValue. The login parser
 * also hands the user name to the CloudAlbumApi singleton.
 */
package com.netease.cloudalbum.model;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import com.netease.log.Logger;
import com.netease.cloudalbum.service.CloudAlbumApi;

/**
 * Apart from the static instance reference the class has no fields, so one shared object serves
 * every call; each method reads only from the parser it is given and moves that parser forward as
 * it goes.
 */
public class ResponseParser
{
	//===========================================================================
	static ResponseParser instance;
	
	//===========================================================================
	public static synchronized ResponseParser getInstance()
	{
		// Lazy creation inside a synchronized method means two first callers cannot each build an
		// instance; later calls just return the stored one.
		if (instance == null)
		{
			instance = new ResponseParser();
		}
		
		return instance;
	}
	
	//===========================================================================
	private ResponseParser()
	{
	}

	//===========================================================================
	public ShareRecord parseLogin(XmlPullParser parser)
	{
		// Returns a ShareRecord whose toName holds the response code as text and whose fromName
		// holds the token text, or null when no code could be read or any step throws. Any code
		// other than 1048583, not just 1, goes on to read the fields.
		Logger.log("系统开始解析LoginRespose");
		ShareRecord sessionInfo = null;
		int code = 1048583;
 		try
		{
 			// parseCode leaves the parser on the end tag of code, so the loop below walks the
 			// elements after code under the same parent and stops at that parent's end tag.
 			code = this.parseCode(parser);
			int eventType = parser.getEventType();
			sessionInfo = new ShareRecord();
			// The code is stored before the branch, so a caller can read it from toName even when
			// no token follows; for example code 1 gives toName "1".
			sessionInfo.setToName(String.valueOf(code));
			
			if (code != 1048583)
			{	
				while (true)
				{
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if (eventType == XmlPullParser.START_TAG) 
					{
						if ("token".equals(tagName)) 
						{
							sessionInfo.setFromName(parser.nextText());						
						}
						else if ("username".equals(tagName)) 
						{
							// The username goes straight into the CloudAlbumApi singleton as the
							// login user name. This side effect stays even if parsing fails later.
							CloudAlbumApi.getInstance().setLoginUserName(parser.nextText());
						}
						else
						{
							// Unneeded leaves are consumed with nextText so the next nextTag lands
							// on a tag; nextText throws if such an element has child elements,
							// which ends in the catch and a null result.
							parser.nextText();
						}
					}
					else if (eventType == XmlPullParser.END_TAG) 
					{
						// The first end tag seen here belongs to the parent of code, because each
						// child's own end tag was already consumed by nextText.
						break;
					}
				}
			}
			else
			{
				// 1048583 is the value parseCode returns when it found no readable code; returning
				// here skips the success log.
				return null;
			}
			Logger.log("系统解析LoginRespose成功");
		}
		catch (Exception e)
		{
			// Any parser, I/O or format exception discards the partly filled record, so the method
			// returns null.
			e.printStackTrace();
			sessionInfo = null; 
			Logger.log("系统解析LoginRespose失败");
		} 
		
		return sessionInfo; 
	}
	
	//===========================================================================
	public int parseLogout(XmlPullParser parser)
	{
		// Reads only the code element and returns it, or 1048583 when none is found; the log line
		// is written before the parse runs.
		Logger.log("系统解析parseLogoutResponse完毕");
		return parseResultCode(parser);
	}
	
	//===========================================================================
	public int parseModifyAlbum(XmlPullParser parser)
	{
		// Same code-only parse as parseLogout; whatever follows the code element stays unread on
		// the parser.
		Logger.log("系统解析parserModifyAlbumResponse完毕");
		return this.parseResultCode(parser);
	}
	
	//===========================================================================
	public int parseDeleteAlbum(XmlPullParser parser)
	{
		// Code-only parse; the caller gets the raw int code, with 1048583 meaning no code could be
		// read.
		Logger.log("系统解析parserDeleteAlbumResponse完毕");
		return this.parseResultCode(parser);
	}
	
	//===========================================================================
	public int parseModifyPhoto(XmlPullParser parser)
	{
		// Code-only parse through parseResultCode, returning the int code or 1048583.
		Logger.log("系统解析parserModifyPhotoResponse完毕");
		return this.parseResultCode(parser);
	}
	
	//===========================================================================
	public int parseSortAlbum(XmlPullParser parser)
	{
		// Code-only parse; no body fields of the response are examined.
		Logger.log("系统解析parserSortAlbumResponse完毕");
		return this.parseResultCode(parser);
	}
	
	//===========================================================================
	public int parseSortPhoto(XmlPullParser parser)
	{
		// Code-only parse, identical in flow to the other modify and sort parsers.
		Logger.log("系统解析parserSortPhotoResponse完毕");
		return this.parseResultCode(parser);
	}
	
	//===========================================================================
	public int parseUpdateAlbumCover(XmlPullParser parser)
	{
		// Code-only parse; the returned int is the code element's value or 1048583.
		Logger.log("系统解析parserUpdateAlbumCoverResponse完毕");
		return this.parseResultCode(parser);
	}
	
	//===========================================================================
	public Object parseUserIndex(XmlPullParser parser)
	{
		// The return type depends on the code: null when no code is found or on an exception, the
		// text of albumjs for code 1, and the code itself boxed as an Integer for any other value.
		Logger.log("系统开始解析parserGetUserIndexResponse");
		int nTemp = 1048583;
		// Starting from an empty string means a code-1 response with no albumjs element returns ""
		// rather than null.
		Object response = "";
		try
		{
			int eventType = parser.getEventType();
			nTemp = this.parseCode(parser);
			if (nTemp == 1048583 )
			{
				return null;
			}
			else if(nTemp == 1)
			{
				while (true)
				{
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if (eventType == XmlPullParser.START_TAG) 
					{
						if ("albumjs".equals(tagName)) 
						{
							// If albumjs appears more than once, the last occurrence wins.
							response = parser.nextText();	
						}	
						else
						{
							parser.nextText();
						}
					}
					else if (eventType == XmlPullParser.END_TAG) 
					{
						break;
					}
				}
				return response;
			}
			else
			{
				// Other codes come back as an Integer here, unlike the copy, move and add parsers,
				// which return them as a String.
				return nTemp;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析parserGetUserIndexResponse失败,nTemp = " + nTemp);
			response = null; 
		} 
		
		return response;
	}
	
	//===========================================================================
	public Object parseAlbumIndex(XmlPullParser parser)
	{
		// Mirrors parseUserIndex but keeps the text of photojs: null on no code or failure, that
		// text (or "" if absent) for code 1, and a boxed Integer code otherwise.
		Logger.log("系统开始解析parserGetAlbumIndexResponse");
		int nTemp = 1048583;
		Object response = "";
		try
		{
			int eventType = parser.getEventType();
			nTemp = this.parseCode(parser);
			if (nTemp == 1048583)
			{
				return null;
			}
			else if(nTemp == 1)
			{
				while (true)
				{
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if (eventType == XmlPullParser.START_TAG) 
					{
						if ("photojs".equals(tagName)) 
						{
							response = parser.nextText();	
						}	
						else
						{
							parser.nextText();
						}
					}
					else if (eventType == XmlPullParser.END_TAG) 
					{
						break;
					}
				}
				return response;
			}
			else
			{
				return nTemp;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析parserGetAlbumIndexResponse失败,nTemp = " + nTemp);
			response = null; 
		} 
		
		return response;
	}
	
	//===========================================================================
	public Object parseCopyPhotos(XmlPullParser parser)
	{
		// Codes 1 and 508 both yield a LabelStat named with the code text, with count from
		// srcalbum and score from desalbum. Other codes return the code as a String, no code
		// returns null, and an exception returns the Integer 1048583.
		Logger.log("系统开始解析parserCopyPhotosResponse");
		Object response = null;
		int code = 1048583;
		try
		{
			int eventType = parser.getEventType();
			code = this.parseCode(parser);
			if (code == 1048583)
			{
				return null;
			}
			else if ((code == 1) || (code == 508))
			{
				// The object becomes the result before its fields are read, so a response with
				// code 508 and no srcalbum or desalbum still returns it, named "508", with count
				// and score never set.
				LabelStat countPair = new LabelStat();
				countPair.setName(String.valueOf(code));
				response = countPair;
				while (true)
				{
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if (eventType == XmlPullParser.START_TAG) 
					{
						if ("srcalbum".equals(tagName)) 
						{
							// Long.parseLong throws on empty or non-numeric text, which lands in
							// the catch and replaces the result with 1048583.
							countPair.setCount(Long.parseLong(parser.nextText()));
						}
						else if ("desalbum".equals(tagName)) 
						{
							countPair.setScore(Long.parseLong(parser.nextText()));	
						}
						else
						{
							parser.nextText();
						}
					}
					else if (eventType == XmlPullParser.END_TAG) 
					{
						break;
					}
				}
			}
			else
			{
				return String.valueOf(code);
			}
			Logger.log("系统解析parserCopyPhotosResponse成功");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析parserCopyPhotosResponse失败,nTemp = " + code);
			// Boxed as an Integer, so on failure the caller gets a number rather than null or a
			// String; a srcalbum of "abc", for example, ends here.
			response = 1048583; 
		} 
		
		return response;
	}
	
	//===========================================================================
	public Object parseMovePhotos(XmlPullParser parser)
	{
		// Same flow as parseCopyPhotos, but the two numbers go into a NamedTimeRange: srcalbum
		// through setStartTime and desalbum through setEndTime, with the code text as its name.
		Logger.log("系统开始解析parserMovePhotosResponse");
		Object response = null;
		int code = 1048583;
		try
		{
			int eventType = parser.getEventType();
			code = this.parseCode(parser);
			if (code == 1048583)
			{
				return null;
			}
			else if ((code == 1) || (code == 508))
			{
				NamedTimeRange countPair = new NamedTimeRange();
				countPair.setName(String.valueOf(code));
				response = countPair;
				while (true)
				{
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if (eventType == XmlPullParser.START_TAG) 
					{
						if ("srcalbum".equals(tagName)) 
						{
							countPair.setStartTime(Long.parseLong(parser.nextText()));
						}
						else if ("desalbum".equals(tagName)) 
						{
							countPair.setEndTime(Long.parseLong(parser.nextText()));	
						}
						else
						{
							parser.nextText();
						}
					}
					else if (eventType == XmlPullParser.END_TAG) 
					{
						break;
					}
				}
			}
			else
			{
				return String.valueOf(code);
			}
			Logger.log("系统解析parserMovePhotosResponse成功");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析parserMovePhotosResponse失败,nTemp = " + code);
			response = 1048583; 
		} 
		
		return response;
	}
	
	//===========================================================================
	public Object  parseAddAlbum(XmlPullParser parser)
	{
		// For code 1 builds an AlbumBrief from id, name, desc and createTime, with the desc text
		// stored through setCoverUrl. Other codes return the code as a String, no code returns
		// null, and a failure returns the Integer 1048583 rather than the half-built album.
		Logger.log("系统开始解析parseAddAlbumResponse");
		AlbumBrief response = null;
		int code = 1048583;
		try
		{
			int eventType = parser.getEventType();
			code = this.parseCode(parser);
			if (code == 1048583)
			{
				return null;
			}
			else if (code == 1) 
			{
				response = new AlbumBrief();
				while (true)
				{	
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if (eventType == XmlPullParser.START_TAG) 
					{
						if ("id".equals(tagName)) 
						{
							// id and createTime must be whole numbers within long range, or
							// parsing throws and the method returns 1048583.
							response.setId(Long.parseLong(parser.nextText()));
						}
						else if ("name".equals(tagName)) 
						{
							response.setName(parser.nextText());
						}
						else if ("desc".equals(tagName)) 
						{
							response.setCoverUrl(parser.nextText());
						}
						else if ("createTime".equals(tagName)) 
						{
							response.setCreateTime(Long.parseLong(parser.nextText()));
						}
						else
						{
							parser.nextText();
						}
					}
					else if (eventType == XmlPullParser.END_TAG) 
					{
						break;
					}
				}
			}
			else
			{
				return String.valueOf(code);
			}
			Logger.log("系统解析parseAddAlbumResponse成功");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析parseAddAlbumResponse失败,nTemp = " + code);
			return 1048583;
		} 
		
		return response;
	}

    //===========================================================================
    public MediaInfo parseUserInfo(XmlPullParser parser)
    {
        //GetUserInfoResponse
        Logger.log("系统开始解析GetUserInfoResponse");
        // The object is built up front but only published as the response at the end, so any
        // exception leaves null; a missing code also gives null.
        MediaInfo userInfo = new MediaInfo();
        MediaInfo response = null;
        int code = 1048583;
        try
        {
            code = this.parseCode(parser);
            int eventType = parser.getEventType();
            if (code == 1048583)
            {
                response = null;
                Logger.log("系统解析GetUserInfoResponse失败,nTemp = " + code);
            }
            else 
            {
                // orientation receives the response code for every code except 1048583, so a
                // caller can tell a refusal from success; only code 1 reads the fields. For
                // example code 3 returns a MediaInfo with orientation 3 and nothing else set.
                userInfo.setOrientation(code);
                if(code == 1)
                {
                    while (true)
                    {
                        eventType = parser.nextTag();
                        if (eventType == XmlPullParser.START_TAG)
                        {
                            // As coded, totalspace goes to ownerId, usedspace to sizeBytes,
                            // remainingspace to takenTime, albumCount to width and photoCount to
                            // height; the two counts use Integer.parseInt and throw above the int
                            // range.
                            if ("totalspace".equals(parser.getName())) 
                            {
                                userInfo.setOwnerId(Long.parseLong(parser.nextText()));
                            } 
                            else if ("usedspace".equals(parser.getName())) 
                            {
                                userInfo.setSizeBytes(Long.parseLong(parser.nextText()));
                            } 						
                            else if ("remainingspace".equals(parser.getName())) 
                            {
                                userInfo.setTakenTime(Long.parseLong(parser.nextText()));
                            } 
                            else if ("albumCount".equals(parser.getName())) 
                            {
                                userInfo.setWidth(Integer.parseInt(parser.nextText()));
                            } 
                            else if ("photoCount".equals(parser.getName())) 
                            {
                                userInfo.setHeight(Integer.parseInt(parser.nextText()));
                            }
                            else
                            {
                                parser.nextText();
                            }
                        }
                        else if (eventType == XmlPullParser.END_TAG) 
                        {
                            break;
                        }
                    }
                }
                response = userInfo;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.log("系统解析GetUserInfoResponse失败,nTemp = " + code);
        } 
        
        return response;
    }
	
	//===========================================================================
	//提取相册列表
	public Object parseAlbumList(XmlPullParser parser)
	{
		// Unlike the code-first parsers, this walks tags from the parser's current position
		// without parseCode. It returns an ArrayList of UploadTask, the text of a code element as
		// a String if one is met, or null when an entry fails or parsing throws.
		Logger.log("系统开始解析getAlbumListResponse");
		Object albumList = null;
		try
		{
			int eventType = parser.getEventType();
			albumList = new ArrayList();
			while (true)
			{	
				eventType = parser.nextTag();
				String tagName = parser.getName();
				// Start tags other than album, code and totalCount are not consumed, so the loop
				// steps into them, which is how the root and any list wrapper are entered; the
				// first end tag met at this level ends the loop.
				if (eventType == XmlPullParser.START_TAG) 
				{
					UploadTask albumInfo = null;
					if ("album".equals(tagName)) 
					{
						// parseAlbumEntry stops on the album's end tag, so the next nextTag
						// reaches the following sibling. Example: a wrapper holding two album
						// elements yields a two-item list, then the wrapper's end tag ends the
						// loop.
						albumInfo = this.parseAlbumEntry(parser);
						if (albumInfo != null)
						{
							((ArrayList)albumList).add(albumInfo);
						}
						else
						{
							// One bad entry discards the whole list rather than returning the
							// albums read so far.
							albumList = null;
							break;
						}
					}
					else if ("code".equals(tagName)) 
					{
						// A code element replaces the list with its raw text, dropping albums
						// collected before it; callers tell the cases apart by checking for a
						// String.
						albumList = parser.nextText();
						break;
					}
					else if ("totalCount".equals(tagName)) 
					{
						parser.nextText();
					}
				}
				else if (eventType == XmlPullParser.END_TAG) 
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析getAlbumListResponse失败");
			albumList = null;
		}
		return albumList;
	}
	
	//===========================================================================
	//提取album
	private UploadTask parseAlbumEntry(XmlPullParser parser)
	{
		// Expects the parser on an album start tag, reads each child leaf and leaves the parser on
		// the album's end tag. As coded, id goes to startTime, user to filePath, name to fileName,
		// desc to uploadUrl, auth to progress, privacy to priority, count to errorCode, tcover to
		// errorMessage, coverurl to checksum, createTime to sizeBytes and lastUploadTime to
		// uploadedBytes.
		UploadTask album = new UploadTask();
		int eventType = -1;
		try
		{
			while (true)
			{	
				eventType = parser.nextTag();
				if (eventType == XmlPullParser.START_TAG) 
				{
					String tagName = parser.getName();
					if ("id".equals(tagName)) 
					{
						album.setStartTime(Long.parseLong(parser.nextText()));
					}
					else if ("user".equals(tagName)) 
					{
						album.setFilePath(parser.nextText());						
					}
					else if ("name".equals(tagName)) 
					{
						album.setFileName(parser.nextText());
					}
					else if ("desc".equals(tagName)) 
					{
						album.setUploadUrl(parser.nextText());	
					}
					else if ("auth".equals(tagName)) 
					{
						album.setProgress(Integer.parseInt(parser.nextText()));		
					}
					else if ("privacy".equals(tagName)) 
					{
						album.setPriority(Integer.parseInt(parser.nextText()));
					}
					else if ("count".equals(tagName)) 
					{
						album.setErrorCode(Integer.parseInt(parser.nextText()));						
					}	
					else if ("tcover".equals(tagName)) 
					{
						album.setErrorMessage(parser.nextText());
					}
					else if ("coverurl".equals(tagName)) 
					{
						album.setChecksum(parser.nextText());
					}			
					else if ("createTime".equals(tagName)) 
					{
						album.setSizeBytes(Long.parseLong(parser.nextText()));
					}			
					else if ("lastUploadTime".equals(tagName)) 
					{
						album.setUploadedBytes(Long.parseLong(parser.nextText()));	
					}
					else
					{
						parser.nextText();
					}
				}
				else if (eventType == XmlPullParser.END_TAG) 
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析GetUserInfoResponse失败");
			// Any failure, such as a non-numeric count or a child with its own children, makes the
			// entry null, which every caller treats as failure of the whole response.
			album = null; 
		}
		return album;
	}
	
	
	//===========================================================================
	public Object parseAlbumInfo(XmlPullParser parser)
	{
		// Returns the UploadTask for the album after a code of 1, the code as a String for other
		// codes, and null when no code is found, no album follows, an album fails or an exception
		// is thrown.
		Logger.log("系统开始解析getAlbumInfoResponse");
		UploadTask albumInfo =null;
		try
		{
			int eventType = parser.getEventType();
			int code = this.parseCode(parser);
			if (code == 1048583)
			{
				albumInfo = null;
				Logger.log("系统解析getAlbumInfoResponse失败");
			}
			else if(code == 1)
			{
				while (true)
				{	
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if (eventType == XmlPullParser.START_TAG) 
					{
						// Other start tags are not consumed, so the loop steps into them; a later
						// album element replaces an earlier one, leaving the last.
						if ("album".equals(tagName)) 
						{
							albumInfo = this.parseAlbumEntry(parser);
							if(albumInfo == null)
							{
								return null;
							}
						}
					}
					else if (eventType == XmlPullParser.END_TAG) 
					{
						break;
					}
				}
			}
			else
			{
				return String.valueOf(code);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析getAlbumListResponse失败");
			albumInfo = null;
		}
		return albumInfo;
	}
	
	//===========================================================================
	public Object parseTagAlbumList(XmlPullParser parser)
	{
		// Collects an ImageItem per album element after a code of 1; other codes return the code
		// as a String, a missing code returns null, and one failed album returns null for the
		// whole list. A code-1 response with no albums yields an empty list.
		Logger.log("系统开始解析getTagAlbumListResponse");
		Object albumList = null;
		try
		{
			List<ImageItem> albumInfoList = new ArrayList();
			albumList = albumInfoList;
			int nTemp = this.parseCode(parser);
			int eventType = parser.getEventType();
			if (nTemp == 1048583)
			{
				albumList = null;
				Logger.log("系统解析getAlbumIDResponse失败");
			}
			else if (nTemp == 1)
			{
				while (true)
				{	
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if (eventType == XmlPullParser.START_TAG) 
					{
						if ("album".equals(tagName)) 
						{
							ImageItem info = this.parseAlbumDetail(parser);
							if(info != null)
							{
								albumInfoList.add(info);
							}
							else
							{
								return null;
							}
						}
						else
						{
							// Non-album elements are skipped whole with nextText, which works only
							// for text-only elements; one with child elements throws and the
							// result becomes null.
							parser.nextText();						
						}
					}
					else if (eventType == XmlPullParser.END_TAG) 
					{
						break;
					}
				}
			}
			else
			{
				return String.valueOf(nTemp);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析getAlbumListResponse失败");
			albumList = null;
		}
		return albumList;
	}
	
	//===========================================================================
	public Object parseDeletePhoto(XmlPullParser parser)
	{
		// Every non-success path returns a String rather than null: "1048583" when no code is
		// found, the code for other values, and the code read so far on an exception. With code 1
		// the first album becomes an ImageItem; if netease closes without one, "1" is returned.
		int code = 1048583;
		Logger.log("系统开始解析parserDeletePhotoResponse");
		Object response = null;
		try
		{
			code = this.parseCode(parser);
			int eventType = parser.getEventType();
			if (code == 1048583)
			{
				Logger.log("系统解析parserDeletePhotoResponse失败");
				response = String.valueOf(code);
			}
			else if(code == 1)
			{
				while (true)
				{	
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if (eventType == XmlPullParser.START_TAG) 
					{
						if ("album".equals(tagName)) 
						{
							// The loop stops at the first album, so later album elements are not
							// read; parseAlbumDetail may return null, which then is the result.
							response = this.parseAlbumDetail(parser);
							break;
						}
						else
						{
							parser.nextText();						
						}
					}
					else if (eventType == XmlPullParser.END_TAG) 
					{
						// Only the netease end tag ends the loop, so end tags of enclosing
						// elements after code are passed over and an album that follows code at a
						// shallower level is still found.
						String tag = parser.getName();
						if ("netease".equals(tag)) 
						{
							response = String.valueOf(code);
							break;
						}
					}
				}
			}
			else
			{
				response = String.valueOf(code);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析getAlbumListResponse失败");
			response = String.valueOf(code);
		}
		return response;
	}
	
	//===========================================================================
	public Object parsePhotoList(XmlPullParser parser)
	{
		// Works like parseAlbumList from the current position, collecting a LocalAlbumInfo per
		// photo: netease and photos are entered, other leaves skipped, a code element returns its
		// text, and one failed photo or any exception returns null.
		Logger.log("系统开始解析getPhotoListResponse");
		Object albumList = null;
		try
		{
			int eventType = parser.getEventType();
			albumList = new ArrayList();
			while (true)
			{	
				eventType = parser.nextTag();
				String tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) 
				{
					LocalAlbumInfo info = null;
					if ("photo".equals(tagName)) 
					{
						info = this.parsePhoto(parser);
						if (info != null)
						{
							((ArrayList)albumList).add(info);
						}
						else
						{
							albumList = null;
							break;
						}
					}
					else if("code".equals(tagName))
					{
						albumList = parser.nextText();
						break;
					}
					else if ("totalCount".equals(tagName)) 
					{
						parser.nextText();
					}
					else if ("netease".equals(tagName)) 
					{
						// container element, its children are read by this loop
					}
					else if ("photos".equals(tagName)) 
					{
						// container element, its children are read by this loop
					}
					else
					{
						// Skipping with nextText needs these elements to be text-only; one with
						// child elements throws and the whole result is null.
						parser.nextText();						
					}
				}
				else if (eventType == XmlPullParser.END_TAG) 
				{
					// When the photos sit in a photos element, its end tag is the first one met
					// here, since each photo and skipped leaf consumed its own end tag.
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析getPhotoListResponse失败");
			albumList = null;
		}
		return albumList;
	}
	
	//===========================================================================
	private LocalAlbumInfo parsePhoto(XmlPullParser parser)
	{
		// Reads one photo element's leaf children until its end tag, like parseAlbumEntry, mapping
		// each tag to a LocalAlbumInfo setter: id to startTime, albumId to endTime, url to cover,
		// createTime to size, and the o, m, s, t, sq and thumbUrl variants with their width and
		// height tags to the remaining fields.
		LocalAlbumInfo photoInfo = new LocalAlbumInfo();
		int eventType = -1;
		try
		{
			while (true)
			{	
				eventType = parser.nextTag();
				if (eventType == XmlPullParser.START_TAG) 
				{
					String tagName = parser.getName();
					if ("id".equals(tagName)) 
					{
						photoInfo.setStartTime(Long.parseLong(parser.nextText()));
					}
					else if ("albumId".equals(tagName)) 
					{
						photoInfo.setEndTime(Long.parseLong(parser.nextText()));						
					}
					else if ("user".equals(tagName)) 
					{
						photoInfo.setTitle(parser.nextText());
					}
					else if ("desc".equals(tagName)) 
					{
						photoInfo.setPath(parser.nextText());		
					}
					else if ("url".equals(tagName)) 
					{
						photoInfo.setCover(parser.nextText());
					}			
					else if ("createTime".equals(tagName)) 
					{
						photoInfo.setSize(Long.parseLong(parser.nextText()));	
					}
					else if ("width".equals(tagName)) 
					{
						// Every width and height goes through Integer.parseInt, so empty text or a
						// value outside the int range throws and the photo becomes null.
						photoInfo.setWidth(Integer.parseInt(parser.nextText()));	
					}
					else if ("height".equals(tagName)) 
					{
						photoInfo.setHeight(Integer.parseInt(parser.nextText()));	
					}
					else if ("o".equals(tagName)) 
					{
						photoInfo.setMimeType(parser.nextText());
					}			
					else if ("ow".equals(tagName)) 
					{
						photoInfo.setOrientation(Integer.parseInt(parser.nextText()));	
					}
					else if ("oh".equals(tagName)) 
					{
						photoInfo.setDuration(Integer.parseInt(parser.nextText()));	
					}
					else if ("m".equals(tagName)) 
					{
						photoInfo.setUri(parser.nextText());
					}			
					else if ("mw".equals(tagName)) 
					{
						photoInfo.setRating(Integer.parseInt(parser.nextText()));	
					}
					else if ("mh".equals(tagName)) 
					{
						photoInfo.setFlags(Integer.parseInt(parser.nextText()));	
					}
					else if ("s".equals(tagName)) 
					{
						photoInfo.setDescription(parser.nextText());
					}			
					else if ("sw".equals(tagName)) 
					{
						photoInfo.setSortOrder(Integer.parseInt(parser.nextText()));	
					}
					else if ("sh".equals(tagName)) 
					{
						photoInfo.setStatus(Integer.parseInt(parser.nextText()));	
					}
					else if ("t".equals(tagName)) 
					{
						photoInfo.setTag(parser.nextText());
					}			
					else if ("tw".equals(tagName)) 
					{
						photoInfo.setLevel(Integer.parseInt(parser.nextText()));	
					}
					else if ("th".equals(tagName)) 
					{
						photoInfo.setVersion(Integer.parseInt(parser.nextText()));	
					}
					else if ("sq".equals(tagName)) 
					{
						photoInfo.setOwner(parser.nextText());
					}			
					else if ("thumbUrl".equals(tagName)) 
					{
						photoInfo.setOwnerName(parser.nextText());	
					}
					else if ("thumbWidth".equals(tagName)) 
					{
						photoInfo.setLimit(Integer.parseInt(parser.nextText()));	
					}
					else if ("thumbHeight".equals(tagName)) 
					{
						photoInfo.setOffset(Integer.parseInt(parser.nextText()));	
					}
					else
					{
						parser.nextText();
					}
				}
				else if (eventType == XmlPullParser.END_TAG) 
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析photoResponse失败");
			// A null here makes parsePhotoList drop its whole list.
			photoInfo = null; 
		}
		return photoInfo;
	}
	
	//===========================================================================
	public Object parseUploadPhoto(XmlPullParser parser)
	{
		// Scans from the current position for a code element: "999" is the only text that leads to
		// an AlbumDetail filled from the following tags, other code text is returned as a String,
		// and an exception returns null. With no code before the first end tag, null comes back.
		Logger.log("系统开始解析uploadPhotoResponse");
		Object response = null;
		try
		{
			AlbumDetail albumDetail = null;
			int eventType = parser.getEventType();
			String response2 = null;
			String tagName = parser.getName();
			while (true)
			{	
				eventType = parser.nextTag();
				tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) 
				{				
					if ("code".equals(tagName)) 
					{
						response2 = parser.nextText();	
						response = response2;
						// The comparison is on the raw text, so "999" with surrounding spaces or a
						// leading zero takes the error branch.
						if ("999".equals(response2))
						{
							albumDetail = new AlbumDetail();
							response = albumDetail;
							// This extra nextTag steps from the code end tag into the next element
							// without checking its name, so that element is entered as a
							// container; if it held only text, the loop's own nextTag would throw
							// and the result would be null.
							eventType = parser.nextTag();
						}
						else
						{
							Logger.log("---------Error------" + response2);
							break;
						}
					}
					else if ("id".equals(tagName)) 
					{
						albumDetail.setId(Long.parseLong(parser.nextText()));
					}
					else if ("ourl".equals(tagName)) 
					{
						// As coded, ourl goes to title, ow to sortType, oh to count, murl to
						// creatorName, surl to createdAt, turl to coverUrl and squareurl to
						// thumbUrl.
						albumDetail.setTitle(parser.nextText());						
					}
					else if ("ow".equals(tagName)) 
					{
						albumDetail.setSortType(Integer.parseInt(parser.nextText()));
					}
					else if ("oh".equals(tagName)) 
					{
						albumDetail.setCount(Integer.parseInt(parser.nextText()));	
					}
					else if ("murl".equals(tagName)) 
					{
						albumDetail.setCreatorName(parser.nextText());
					}			
					else if ("surl".equals(tagName)) 
					{
						albumDetail.setCreatedAt(parser.nextText());	
					}
					else if ("turl".equals(tagName)) 
					{
						albumDetail.setCoverUrl(parser.nextText());
					}			
					else if ("squareurl".equals(tagName)) 
					{
						albumDetail.setThumbUrl(parser.nextText());	
					}
					else if ("imgStorageType".equals(tagName)) 
					{
						// imgStorageType and uploadtime must be numeric; desc through ext1Url are
						// kept as plain text in the region, city, country, address, phone and
						// website fields.
						albumDetail.setStatus(Integer.parseInt(parser.nextText()));	
					}
					else if ("uploadtime".equals(tagName)) 
					{
						albumDetail.setCreateTime(Long.parseLong(parser.nextText()));	
					}
					else if ("desc".equals(tagName)) 
					{
						albumDetail.setRegion(parser.nextText());
					}			
					else if ("photoGarbageIds".equals(tagName)) 
					{
						albumDetail.setCity(parser.nextText());
					}
					else if ("userDef1Url".equals(tagName)) 
					{
						albumDetail.setCountry(parser.nextText());
					}			
					else if ("userDef2Url".equals(tagName)) 
					{
						albumDetail.setAddress(parser.nextText());
					}	
					else if ("userDef3Url".equals(tagName)) 
					{
						albumDetail.setPhone(parser.nextText());
					}
					else if ("ext1Url".equals(tagName)) 
					{
						albumDetail.setWebsite(parser.nextText());
					}
					else if ("netease".equals(tagName)) 
					{
						// container element, its children are read by this loop
					}
					else if ("result".equals(tagName)) 
					{
						// container element, its children are read by this loop
					}
					else
					{
						parser.nextText();
					}
				}
				else if (eventType == XmlPullParser.END_TAG) 
				{
					// The first end tag that nextTag itself returns ends the scan; for a 999
					// response that is the end of the container entered after code.
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析uploadPhotoResponse失败");
			response = null;
		}
		return response;
	}
	
	//===========================================================================
	public Object parseUploadInfo(XmlPullParser parser)
	{
		// After a code of 1, a ScanOptions is created when totalspace is met and later tags fill
		// it. The result is null when no code is found, when totalspace never appears or on an
		// exception, and the code as a String for other codes.
		Logger.log("系统开始解析parserUploadInfoResponse");
		Object response = null;
		try
		{
			int nTemp = this.parseCode(parser);
			int eventType = parser.getEventType();
			if (nTemp == 1048583)
			{
				response = null;
			}
			else if(nTemp == 1)
			{
				ScanOptions uploadInfo = null;
				while (true)
				{	
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if (eventType == XmlPullParser.START_TAG) 
					{
						if ("totalspace".equals(tagName)) 
						{
							uploadInfo = new ScanOptions();
							response = uploadInfo;
							// The three space values are kept as text, unlike the counts below,
							// which are parsed as int.
							uploadInfo.setRootPath(parser.nextText());
						}
						else if ("usedspace".equals(tagName)) 
						{
							uploadInfo.setLabel(parser.nextText());						
						}
						else if ("remainingspace".equals(tagName)) 
						{
							uploadInfo.setSuffix(parser.nextText());	
						}	
						else if ("newUser".equals(tagName)) 
						{
							String response2 = parser.nextText();
							// Only the exact text "true" sets the flag; "TRUE", "1" or an empty
							// element all set false.
							if ("true".equals(response2))
							{
								uploadInfo.setRecursive(true);
							}
							else
							{
								uploadInfo.setRecursive(false);
							}
						}
						else if ("exceedUser".equals(tagName)) 
						{
							String response2 = parser.nextText();
							if ("true".equals(response2))
							{
								uploadInfo.setIncremental(true);
							}
							else
							{
								uploadInfo.setIncremental(false);
							}
						}	
						else if ("albumCount".equals(tagName)) 
						{
							uploadInfo.setMaxDepth(Integer.parseInt(parser.nextText()));
						}
						else if ("photoCount".equals(tagName)) 
						{
							uploadInfo.setPriority(Integer.parseInt(parser.nextText()));	
						}
						else
						{
							parser.nextText();
						}
					}
					else if (eventType == XmlPullParser.END_TAG) 
					{
						break;
					}
				}
			}
			else
			{
				response = String.valueOf(nTemp);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析parserUploadInfoResponse失败");
			response = null;
		}
		return response;
	}
	
	//===========================================================================
	public Object parseAlbumId(XmlPullParser parser)
	{
		// For code 1, a Favorite is created at the id element and filled from name, privacy and
		// count, with privacy going to count and count going to type. Other codes return a String,
		// no code or an exception returns null.
		Logger.log("系统开始解析getAlbumIDResponse");
		int nTemp = 1048583;
		Object response = null;
		try
		{
			nTemp = this.parseCode(parser);
			int eventType = parser.getEventType();
			if (nTemp == 1048583)
			{
				Logger.log("系统解析getAlbumIDResponse失败");
				response = null;
			}
			else if(nTemp == 1)
			{
				Favorite albumInfo = null;
				while (true)
				{	
					eventType = parser.nextTag();
					String tagName = parser.getName();
					if (eventType == XmlPullParser.START_TAG) 
					{
						if ("id".equals(tagName)) 
						{
							albumInfo = new Favorite();
							response = albumInfo;
							albumInfo.setId(Long.parseLong(parser.nextText()));
						}
						else if ("name".equals(tagName)) 
						{
							albumInfo.setTitle(parser.nextText());						
						}
						else if ("privacy".equals(tagName)) 
						{
							albumInfo.setCount(Integer.parseInt(parser.nextText()));
						}
						else if ("count".equals(tagName)) 
						{
							albumInfo.setType(Integer.parseInt(parser.nextText()));	
						}	
						else 
						{
							// An album start tag is left unconsumed so the loop enters it and
							// reads its children; every other unknown element is skipped whole
							// with nextText.
							if (!"album".equals(tagName))
							{
								parser.nextText();
							}
						}
					}
					else if (eventType == XmlPullParser.END_TAG) 
					{
						break;
					}
				}
			}
			else
			{
				response = String.valueOf(nTemp);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析getAlbumIDResponse失败,nTemp = " + nTemp);
			response = null;
		}
		return response;
	}

	//===========================================================================
	public int parseStatistic(XmlPullParser parser)
	{
		// Code-only parse like parseLogout, giving the code or 1048583.
		Logger.log("系统解析parseStatisticResponsee");
		return parseResultCode(parser);
	}
	
	//===========================================================================
	private int parseCode(XmlPullParser parser)
	{
		// Moves forward with nextTag until a start tag named code, reads its text as an int and
		// leaves the parser on code's end tag. End tags and other start tags are passed over
		// without being consumed, so an element met before code must hold only whitespace or child
		// elements, or nextTag throws. Reaching the end of the document also throws; every failure
		// returns 1048583.
		int nTemp = 1048583;
		try
		{
			int eventType = parser.getEventType();
			while (true)
			{	
				eventType = parser.nextTag();
				String tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) 
				{
					if ("code".equals(tagName)) 
					{
						// Example: text 1 gives 1, while " 1" with a space makes parseInt throw,
						// so the method returns 1048583.
						nTemp= Integer.parseInt(parser.nextText());
						Logger.log("系统解析code成功, code为" + nTemp);
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析code失败, code为" + nTemp);
			nTemp = 1048583;
		}
		return nTemp;
	}

	/**
	 * Wraps parseCode for the code-only responses and returns the same value; 1048583 means no
	 * code could be read, and any body after the code is left on the parser.
	 */
	private int parseResultCode(XmlPullParser parser)
	{
		Logger.log("系统开始解析code");
		int nTemp = 1048583;
		try
		{
			nTemp = parseCode(parser);
			if (nTemp == 1048583)
			{
				return nTemp;
			}
			Logger.log("系统解析code成功");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			nTemp = 1048583;
			Logger.log("系统解析code失败,nTemp = " + nTemp);
		}
		
		return nTemp;
	}
	
	/**
	 * Reads the leaf children of one album element into an ImageItem, leaving the parser on the
	 * album's end tag, or returns null if any child fails. As coded, id goes to createTime, name
	 * to title, desc to uri, auth to height, privacy to width, count to rotation, coverurl to
	 * caption, coverurl160 to thumbPath, coverurl750 to hash, productAlbum to frameCount,
	 * createTime to fileSize and lastUploadTime to duration.
	 */
	private ImageItem parseAlbumDetail(XmlPullParser parser)
	{
		ImageItem albumDetail = new ImageItem();
		int eventType = -1;
		try
		{
			while (true)
			{	
				eventType = parser.nextTag();
				if (eventType == XmlPullParser.START_TAG) 
				{
					String tagName = parser.getName();
					if ("id".equals(tagName)) 
					{
						albumDetail.setCreateTime(Long.parseLong(parser.nextText()));
					}
					else if ("name".equals(tagName)) 
					{
						albumDetail.setTitle(parser.nextText());						
					}
					else if ("desc".equals(tagName)) 
					{
						albumDetail.setUri(parser.nextText());
					}
					else if ("auth".equals(tagName)) 
					{
						albumDetail.setHeight(Integer.parseInt(parser.nextText()));
					}
					else if ("privacy".equals(tagName)) 
					{
						albumDetail.setWidth(Integer.parseInt(parser.nextText()));
					}	
					else if ("count".equals(tagName)) 
					{
						albumDetail.setRotation(Integer.parseInt(parser.nextText()));
					}
					else if ("coverurl".equals(tagName)) 
					{
						albumDetail.setCaption(parser.nextText());
					}
					else if ("coverurl160".equals(tagName)) 
					{
						albumDetail.setThumbPath(parser.nextText());	
					}	
					else if ("coverurl750".equals(tagName)) 
					{
						albumDetail.setHash(parser.nextText());
					}
					else if ("productAlbum".equals(tagName)) 
					{
						albumDetail.setFrameCount(Integer.parseInt(parser.nextText()));	
					}
					else if ("createTime".equals(tagName)) 
					{
						albumDetail.setFileSize(Long.parseLong(parser.nextText()));	
					}			
					else if ("lastUploadTime".equals(tagName)) 
					{
						albumDetail.setDuration(Long.parseLong(parser.nextText()));	
					}
					else
					{
						parser.nextText();
					}
				}
				else if (eventType == XmlPullParser.END_TAG) 
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析GetUserInfoResponse失败");
			albumDetail = null; 
		}
		return albumDetail;
	}

	//===========================================================================
	public Object parseServers(XmlPullParser parser)
	{
		//getServerList
		Logger.log("getServerList");
		// Reads the result element through parseCodeValue instead of parseCode. The result is the
		// server list when result holds code 1 and a servers element follows, the code as a String
		// for any other code, and null when no servers element appears or on an exception.
		int nTemp = 1048583;
		Object response = null;
		try
		{
			int eventType = parser.getEventType();
			String tagName = parser.getName();
			while (true)
			{	
				eventType = parser.nextTag();
				tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) 
				{
					if (tagName.equals("result")) 
					{
						// parseCodeValue consumes everything through the end of result, so the
						// next nextTag lands on the sibling after it. Example: netease holding
						// result with code 1, then servers with one server having name and port,
						// gives a one-item list, and the netease end tag stops the loop.
						nTemp = parseCodeValue(parser);
						if (nTemp != 1)
						{
							response = String.valueOf(nTemp);
							break;
						}
					}
					else if (tagName.equals("servers"))
					{
						// parseServerList stops on the servers end tag, so this loop goes on with
						// the next sibling; a second servers element would replace the first list.
						response = parseServerList(parser);
					}
				}
				else if (eventType == XmlPullParser.END_TAG) 
				{
					//1,查找尾部	
					break;	
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析getAlbumIDResponse失败,nTemp = " + nTemp);
			response = null;
		}
		return response;
	}
	
	//===========================================================================
	public Object parsePushInfoList(XmlPullParser parser)
	{
		//parserPushInfoList
		Logger.log("parserPushInfoList");
		// The list is the default result, so a response whose result holds code 1 and has no
		// messages returns an empty list; each message element adds one PushMessage, null if that
		// message failed to parse.
		int nTemp = 1048583;
		List list = new ArrayList();
		Object response = list;
		try
		{
			int eventType = parser.getEventType();
			String tagName = parser.getName();
			while (true)
			{	
				eventType = parser.nextTag();
				tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) 
				{
					if (tagName.equals("result")) 
					{
						nTemp = parseCodeValue(parser);
						if (nTemp != 1)
						{
							// A code other than 1 drops the messages already collected and returns
							// the code as a String, for example "2".
							response = String.valueOf(nTemp);
							break;
						}
					}
					else if (tagName.equals("message"))
					{
						list.add(parsePushInfo(parser));
					}
				}
				else if (eventType == XmlPullParser.END_TAG) 
				{
					break;	
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析getAlbumIDResponse失败,nTemp = " + nTemp);
			response = null;
		}
		return response;
	}
	
	//===========================================================================
	public Object parsePushMessageCount(XmlPullParser parser)
	{
		//parsePushMessageCount
		int nTemp = 1048583;
		// Returns a NamedTimestamp from the message element when result holds code 1, the code as
		// a String otherwise, and null when no message element appears or parsing throws.
		Object response = null;
		try
		{
			int eventType = parser.getEventType();
			String tagName = parser.getName();
			while (true)
			{	
				eventType = parser.nextTag();
				tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) 
				{
					if (tagName.equals("result")) 
					{
						nTemp = parseCodeValue(parser);
						if (nTemp != 1)
						{
							response = String.valueOf(nTemp);
							break;
						}
					}
					else if (tagName.equals("message"))
					{
						response = parseMessageCount(parser);
					}
				}
				else if (eventType == XmlPullParser.END_TAG) 
				{
					//1,查找尾部	
					break;	
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析parsePushMessageCount失败,nTemp = " + nTemp);
			response = null;
		}
		return response;
	}
	
	//===========================================================================
    private NamedTimestamp parseMessageCount(XmlPullParser parser)
    {
        // Reads the children of one message element: count is kept as text in name, lastupdatetime
        // becomes the timestamp. The end-tag check uses the event from nextTag, not the position
        // after nextText, so a child's end tag, already consumed by nextText, never ends the loop;
        // the message end tag does.
        NamedTimestamp messageCount = new NamedTimestamp();
        int eventType = -1;
        try
        {
            eventType = parser.getEventType();
            String tagName = parser.getName();
            while (true)
            {   
                eventType = parser.nextTag();
                tagName = parser.getName();
                if (eventType == XmlPullParser.START_TAG) 
                {
                    if (tagName.equals("count")) 
                    {
                        messageCount.setName(parser.nextText());
                    }
                    else if (tagName.equals("lastupdatetime")) 
                    {
                        String value = parser.nextText();
                        // An empty lastupdatetime maps to 0 instead of letting Long.valueOf throw;
                        // other non-numeric text still throws and the whole object becomes null.
                        if (value.equals(""))
                        {
                            messageCount.setTimestamp(0);
                        }
                        else
                        {
                            messageCount.setTimestamp(Long.valueOf(value));
                        }
                    }
                    else
                    {
                        parser.nextText();                      
                    }
                }
                if (eventType == XmlPullParser.END_TAG) 
                {   
                    break;  
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            messageCount = null;
        }
        return messageCount;
    }

	//===========================================================================
	private PushMessage parsePushInfo(XmlPullParser parser)
	{
		// Fills one PushMessage from the leaf children of a message element until its end tag;
		// numeric fields use Integer.valueOf and Long.valueOf, so bad text turns the whole message
		// into null.
		PushMessage pushMessage = new PushMessage();
		int eventType = -1;
		try
		{
			eventType = parser.getEventType();
			String tagName;
			while (true)
			{	
				eventType = parser.nextTag();
				tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) 
				{
					if (tagName.equals("cloudAlbumType")) 
					{
						pushMessage.setCloudAlbumType(Integer.valueOf(parser.nextText()));
					}
					else if (tagName.equals("publisherUserId")) 
					{
						pushMessage.setPublisherUserId(parser.nextText());
					}
					else if (tagName.equals("publisherUserName")) 
					{
						pushMessage.setPublisherUserName(parser.nextText());
					}
					else if (tagName.equals("publisherNickName")) 
					{
						pushMessage.setPublisherNickName(parser.nextText());
					}
					else if (tagName.equals("publisherAvatorUrl")) 
					{
						pushMessage.setPublisherAvatarUrl(parser.nextText());
					}
					else if (tagName.equals("galbumName")) 
					{
						pushMessage.setAlbumName(parser.nextText());
					}
					else if (tagName.equals("galbumPhotoId")) 
					{
						pushMessage.setPhotoId(Long.valueOf(parser.nextText()));
					}
					else if (tagName.equals("galbumId")) 
					{
						pushMessage.setAlbumId(Long.valueOf(parser.nextText()));
					}
					else if (tagName.equals("pictureUrl")) 
					{
						pushMessage.setPictureUrl(parser.nextText());
					}
					else if (tagName.equals("isNew")) 
					{
						// Boolean.valueOf gives true only for "true" in any letter case; any other
						// text, including empty, gives false.
						pushMessage.setNew(Boolean.valueOf(parser.nextText()));
					}
					else if (tagName.equals("publishTime")) 
					{
						String value = parser.nextText();
						if (value.equals(""))
						{
							// An empty publishTime becomes 0, the same handling lastupdatetime
							// gets.
							pushMessage.setPublishTime(0L);
						}
						else
						{
							pushMessage.setPublishTime(Long.valueOf(value));
						}
					}
					else
					{
						parser.nextText();
					}
				}
				if (eventType == XmlPullParser.END_TAG) 
				{	
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			pushMessage = null;
		}
		return pushMessage;
	}

	//===========================================================================
	private List parseServerList(XmlPullParser parser)
	{
		// Collects one LabelCount per server element until the servers end tag; start tags with
		// another name are entered rather than skipped. A server that fails is still added as
		// null, and an exception here makes the whole list null.
		List list = new ArrayList();
		LabelCount server = null;
		int eventType = -1;
		try
		{
			eventType = parser.getEventType();
			String tagName;
			while (true)
			{	
				eventType = parser.nextTag();
				tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) 
				{
					if (tagName.equals("server"))
					{
						server = parseServer(parser);
						list.add(server);
					}
				}
				if (eventType == XmlPullParser.END_TAG) 
				{	
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	//===========================================================================
	private LabelCount parseServer(XmlPullParser parser)
	{
		// name is stored as the label and port as the count; port must be an int, or the server
		// becomes null.
		LabelCount server = new LabelCount();
		int eventType = -1;
		try
		{
			eventType = parser.getEventType();
			String tagName;
			while (true)
			{	
				eventType = parser.nextTag();
				tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) 
				{
					if (tagName.equals("name")) 
					{
						server.setLabel(parser.nextText());
					}
					else if (tagName.equals("port")) 
					{
						server.setCount(Integer.valueOf(parser.nextText()));
					}
					else
					{
						parser.nextText();						
					}
				}
				if (eventType == XmlPullParser.END_TAG) 
				{	
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			server = null;
		}
		return server;
	}
	
	//===========================================================================
	private int parseCodeValue(XmlPullParser parser)
	{
		// Reads the children of a result element up to its end tag and returns the int from code,
		// or 1048583 if code is missing or not numeric. Other children are consumed whole, and
		// when code appears more than once the last value is kept.
		int nTemp = 1048583;
		try
		{
			int eventType = parser.getEventType();
			String tagName;
			while (true)
			{	
				eventType = parser.nextTag();
				tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) 
				{
					if (tagName.equals("code")) 
					{
						nTemp = Integer.valueOf(parser.nextText());
					}
					else
					{
						parser.nextText();							
					}
				}
				// Only the result end tag reaches this check as an END_TAG, since each child's end
				// tag was consumed by nextText.
				if (eventType == XmlPullParser.END_TAG) 
				{
					//1,查找尾部	
					break;	
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("Result,nTemp = " + String.valueOf(nTemp));
			nTemp = 1048583;
		} 
		
		return nTemp;
	}
	
	//===========================================================================
	public ThumbnailConfig parseCheckApplyGift(XmlPullParser parser)
	{
		// The returned ThumbnailConfig carries the code in width for every code except 1048583;
		// codes 1 and 0 also set enabled to true or false and read size into height and maxSize
		// into quality. No code or an exception returns null.
		Logger.log("系统开始解析CheckApplyGiftResponse");
		int nTemp = 1048583;
		ThumbnailConfig giftInfo = new ThumbnailConfig();
		ThumbnailConfig response = null;
		try
		{
			nTemp = this.parseCode(parser);
			int eventType = parser.getEventType();
			if (nTemp == 1048583)
			{
				response = null;
				Logger.log("系统解析CheckApplyGiftResponse失败,nTemp = " + nTemp);
			}
			else 
			{
				giftInfo.setWidth(nTemp);
				if(nTemp == 1 || nTemp ==0)
				{
					if(nTemp == 1)
					{
						giftInfo.setEnabled(true);
					}
					else if(nTemp == 0)
					{
						giftInfo.setEnabled(false);
					}
					while (true)
					{	
						// next is used instead of nextTag, so text and other events pass without
						// error. An element other than size or maxSize is not consumed, so its end
						// tag is the first END_TAG seen and stops the loop; with only those two
						// present, the stop comes at their parent's end tag.
						eventType = parser.next();
						if (eventType == XmlPullParser.START_TAG) 
						{
							String tagName = parser.getName();
							if ("size".equals(tagName)) 
							{
								giftInfo.setHeight(Integer.parseInt(parser.nextText()));
							} 
							else if ("maxSize".equals(tagName)) 
							{
								giftInfo.setQuality(Integer.parseInt(parser.nextText()));
							} 
						} 
						else if (eventType == XmlPullParser.END_TAG) 
						{
							break;
						}
					}
				}
				response = giftInfo;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析CheckApplyGiftResponse失败,nTemp = " + nTemp);
		} 
		
		return response;
	}
	
	//===========================================================================
	public RectBounds parseQuerySpace(XmlPullParser parser)
	{
		// RectBounds holds the code in left; for code 1, usedspace goes to top, totalspace to
		// right, availablesize to bottom and monthlyusedsize to padding, each via
		// Integer.parseInt, so a value above 2147483647 throws and the method returns null. Other
		// codes return the object with only left set.
		Logger.log("系统开始解析QuerySpaceResponse");
		int nTemp = 1048583;
		RectBounds spaceInfo = new RectBounds();
		RectBounds response = null;
		try
		{
			nTemp = this.parseCode(parser);
			int eventType = parser.getEventType();
			if (nTemp == 1048583)
			{
				response = null;
				Logger.log("系统解析QuerySpaceResponse失败,nTemp = " + nTemp);
			}
			else 
			{
				spaceInfo.setLeft(nTemp);
				if(nTemp == 1)
				{
					while (true)
					{	
						eventType = parser.next();
						if (eventType == XmlPullParser.START_TAG) 
						{
							String tagName = parser.getName();
							if ("usedspace".equals(tagName)) 
							{
								spaceInfo.setTop(Integer.parseInt(parser.nextText()));
							} 
							else if ("totalspace".equals(tagName)) 
							{
								spaceInfo.setRight(Integer.parseInt(parser.nextText()));
							} 
							else if ("availablesize".equals(tagName)) 
							{
								spaceInfo.setBottom(Integer.parseInt(parser.nextText()));
							} 
							else if ("monthlyusedsize".equals(tagName)) 
							{
								spaceInfo.setPadding(Integer.parseInt(parser.nextText()));
							} 
						} 
						else if (eventType == XmlPullParser.END_TAG) 
						{
							// Only the netease end tag stops the loop, so unknown elements,
							// wrappers and their end tags are all passed over.
							String tag = parser.getName();
							if ("netease".equals(tag)) 
							{
								break;
							}
						}
					}
				}
				response = spaceInfo;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析QuerySpaceResponse失败,nTemp = " + nTemp);
		} 
		
		return response;
	}
	
	//===========================================================================
	public IndexHolder parseApplyGift(XmlPullParser parser)
	{
		// Reads only the code and wraps it in an IndexHolder as its index, or returns null when no
		// code could be read; nothing after code is examined.
		Logger.log("系统开始解析ApplyGiftResponse");
		int nTemp = 1048583;
		IndexHolder giftInfo = new IndexHolder();
		IndexHolder response = null;
		try
		{
			nTemp = this.parseCode(parser);
			if (nTemp == 1048583)
			{
				response = null;
				Logger.log("系统解析ApplyGiftResponse失败,nTemp = " + nTemp);
			}
			else 
			{
				giftInfo.setIndex(nTemp);
				response = giftInfo;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("系统解析ApplyGiftResponse失败,nTemp = " + nTemp);
		} 
		
		return response;
	}
	
	//===========================================================================
	public List parseWhiteList(XmlPullParser parser)
	{
		// Collects the text of each path element after a code of 1 until the netease end tag;
		// other codes return an empty list and a missing code returns null. On an exception the
		// paths read so far are returned. The capacity of 30 only presizes the list.
		List response = new ArrayList(30);
		int nTemp = 1048583;
		try
		{
			nTemp = this.parseCode(parser);
			if (nTemp == 1048583)
			{
				response = null;
				Logger.log("系统解析白名单失败,nTemp = " + nTemp);
			}
			else 
			{
				if(nTemp == 1)
				{
					while (true)
					{	
						int eventType = parser.next();
						if (eventType == XmlPullParser.START_TAG) 
						{
							String tagName = parser.getName();
							if ("path".equals(tagName)) 
							{
								// path elements may sit at any depth, since other start tags are
								// neither consumed nor checked and next passes over their text.
								response.add(parser.nextText());
							} 
						} 
						else if (eventType == XmlPullParser.END_TAG) 
						{
							String tag = parser.getName();
							if ("netease".equals(tag)) 
							{
								break;
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.log("系统解析白名单失败,nTemp = " + nTemp);
		} 
		
		return response;
	}
	
}
