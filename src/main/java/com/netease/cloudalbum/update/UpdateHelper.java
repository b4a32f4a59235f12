/*
 * Checks a remote XML descriptor for a newer build of the app and tells the user through an
 * activity, a notification or a toast. It also provides the HTTP helpers for downloading the
 * package with resume support, computing its MD5 and reporting the download to a statistics URL.
 * Every HTTP call here goes through executeRequest, which lazily builds the shared static
 * httpClient through initHttpClient and drops it after each request that completes without
 * throwing, so the next call builds a new client. Redirects are turned off on that client, so
 * handleUpdateResponse follows a 302 itself by requesting the Location and recursing. checkUpdate2
 * fetches and handles in one call, while fetchUpdateResponse only returns the raw response for a
 * later handleUpdateResponse call.
 */
package com.netease.cloudalbum.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.netease.httpsocket.ConnectionInfo;
import com.netease.httpsocket.ProxyManager;
import com.netease.log.Logger;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.Activity.UpdateActivity;
import com.netease.cloudalbum.Notification.NotificationBarManager;
import com.netease.cloudalbum.app.AlbumApp;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.regex.PatternSyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * All members are static, so httpClient and sdkVersion are shared by every caller in the process.
 */
public class UpdateHelper {
	
	private static final int FLAG_DISABLED = 0;

	private static final int FLAG_ENABLED = 1;
	
	/**
	 * Requested by both checkUpdate2 and fetchUpdateResponse; on a 200 its body is parsed by
	 * UpdateDesc.
	 */
	private static final String UPDATE_URL = "http://update.example/au/m/update.xml";
	
	private static final String PLATFORM_NAME = "Android";
	private static final String APP_NAME = "CloudAlbum";
	
	private static final String CLIENT_OS_TAG = "1.6Later";
    private static final String MIME_ANY_TYPE = "*";
    private static final String MIME_ANY_SUBTYPE = "*";
    
    /**
     * Chunk size for each read in computeMd5.
     */
    public static final int BUFFER_SIZE = 1024;
    
	/**
	 * Null means initHttpClient must build a new client; executeRequest sets it back to null after
	 * each completed request.
	 */
	private static HttpClient httpClient = null;
	
	static final String TAG = "Helper";
	 
	
	/**
	 * Cache for getSdkVersion; -1 means not read yet or the last parse failed.
	 */
	public static int sdkVersion = -1; 
	
	// Key names for update information
	public static final String KEY_VERSION = "version";
	/**
	 * Except KEY_DOWNLOAD, these are the keys buildUpdateBundle writes; the bundle is then handed
	 * to UpdateActivity or the notification.
	 */
	public static final String KEY_NAME = "name";
	public static final String KEY_LOCATION = "location";
    public static final String KEY_SIZE = "size";
    public static final String KEY_MD5 = "md5";
    public static final String KEY_FUNCTION = "function";
    public static final String KEY_BUGFIX = "bugfix";
    public static final String KEY_OTHERS = "others";
    public static final String KEY_DOWNLOAD = "download";
    
    /**
     * Selectors for the switch in executeRequest; any other value sends no request and returns
     * null.
     */
    public static final int REQUEST_POST = 0;
	public static final int REQUEST_GET = 1;
	/**
	 * Base URL for reportNewUpdate when the caller passes an empty statUrl.
	 */
	public static final String STAT_URL = "HTTP://stats.example/stat";
	
	public static final int LEVEL_NONE = 0;
	
	public static final int RESULT_CODE_1011 = LEVEL_NONE + 1011;
	public static final int RESULT_CODE_1013 = LEVEL_NONE + 1013;
	public static final int RESULT_CODE_1014 = LEVEL_NONE + 1014;
	public static final int RESULT_CODE_1015 = LEVEL_NONE + 1015;
    public static final int RESULT_CODE_1016 = LEVEL_NONE + 1016;
    public static final int RESULT_CODE_1017 = LEVEL_NONE + 1017;
    public static final int RESULT_CODE_1018 = LEVEL_NONE + 1018;
    public static final int RESULT_CODE_1019 = LEVEL_NONE + 1019;
    public static final int RESULT_CODE_1020 = LEVEL_NONE + 1020;
    
    public static final int CODE_1000 = LEVEL_NONE + 1000;
    public static final int CODE_1004 = LEVEL_NONE + 1004;
    public static final int CODE_1005 = LEVEL_NONE + 1005;
    public static final int CODE_1006 = LEVEL_NONE + 1006; 
    public static final int CODE_1007 = LEVEL_NONE + 1007;
    public static final int CODE_1008 = LEVEL_NONE + 1008;
    public static final int CODE_1009 = LEVEL_NONE + 1009;
    public static final int CODE_1010 = LEVEL_NONE + 1010;
    public static final int CODE_1011_ALT = LEVEL_NONE + 1011;
    public static final int CODE_1012 = LEVEL_NONE + 1012;
    
	/**
	 * Parses Build.VERSION.SDK on first use and caches it in sdkVersion.
	 */
	public static int getSdkVersion() {
		// Values below 3 include the -1 marker, so a failed parse is retried on each call, while a
		// value such as "8" is parsed once and then served from the cache.
		if(sdkVersion < 3) {
			try {
				sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			} catch(NumberFormatException e) {
				sdkVersion = -1;
				Logger.e(TAG, "getSDKVersionNumber,NumberFormatException in parsing Build.VERSION.SDK");
			}
		} 
		return sdkVersion;
	} 
	/**
	 * Copies the parsed descriptor into a Bundle; a null descriptor gives a null bundle.
	 */
	private static Bundle buildUpdateBundle(UpdateDesc update) {
    	Bundle bundle = null;
    	
        if (null != update) {
            bundle = new Bundle();
            
            bundle.putString(KEY_VERSION, update.getVersion());
            bundle.putString(KEY_LOCATION, update.getLocation());
            bundle.putString(KEY_SIZE, update.getSize());
            // Leading zeros are stripped so the expected MD5 has the same form computeMd5
            // produces, where BigInteger drops them.
            bundle.putString(KEY_MD5, stripLeadingZeros(update.getMd5()));
            bundle.putStringArrayList(KEY_FUNCTION, update.getFunctions());
            bundle.putStringArrayList(KEY_BUGFIX, update.getBugfixes());
            bundle.putStringArrayList(KEY_OTHERS, update.getOthers());
            bundle.putString(KEY_NAME, update.getName());
        }
        
        return bundle;
    }
	/**
	 * Opens a buffered stream over the package body, or over only its remaining bytes when
	 * oldFileSize is positive. It returns null for an empty url, a negative size, a non-2xx
	 * status, a resume the server did not honour, or a missing entity stream. IOException from the
	 * request is logged and rethrown. The caller owns the returned stream.
	 */
	public static BufferedInputStream openPackageStream(String url, long oldFileSize, Context context) throws IOException {
        BufferedInputStream inputStream = null;
        
        if (!TextUtils.isEmpty(url) && (0 <= oldFileSize)) {
            HttpGet httpRequest = new HttpGet(url);

            // Resume-Broken-Download: set the range header for http request if needed
            if (oldFileSize > 0) {
                // Set the range string in http request header.
                String rangeString = "bytes=" + oldFileSize + "-";
                // For an oldFileSize of 1024 the header is "bytes=1024-", asking for everything
                // from byte 1024 to the end.
                httpRequest.addHeader("RANGE", rangeString);
                
                Logger.i(TAG, "be about to resume-broken-download, old file size == " + oldFileSize);
            }
            
            HttpResponse httpResponse = null;
            try {
            	 httpResponse =  executeRequest(REQUEST_GET, null, httpRequest, context);
            } catch(IOException e) {
            	Logger.e(TAG, "getPackageContent: IOException thrown when calling getHttpResponse method");
            	throw e;
            } 

            if (null != httpResponse) {
                int responseCode = httpResponse.getStatusLine().getStatusCode();
                // Any 2xx is accepted, so both 200 and 206 reach the checks below.
                if (responseCode >= 200 && responseCode < 300) {
                    Logger.i(TAG, "http get succeeded. New package found at " + url);
                    // When resuming, a reply without Content-Range is taken to mean the server
                    // sent the whole body instead of the requested range, so no stream is
                    // returned.
                    if ((0 == oldFileSize) || 
                    	(oldFileSize > 0 && httpResponse.getFirstHeader("Content-Range") != null)) {
                    	
                        InputStream is = getResponseStream(httpResponse);
                        if (null == is) {
                            Logger.e(TAG, "getPackageContent: failed to get inputstream from httpresponse");
                        } else {
                            inputStream = new BufferedInputStream(is);
                            if (oldFileSize > 0) {
                                Logger.i(TAG, "Succeed to get data input stream when resume-broken-download");
                            }
                        }
                    } else {
                        // inputStream stays null here, so the caller gets null even though the
                        // request succeeded.
                        Logger.w(TAG, "server doesn't support resume-broken-download when calling getNewPackageContent()");    
                    }
                } else {
                    Logger.e(TAG, "failed to get package at: " + url + ", server returned " + responseCode);
                }
            }
        }
        
        return inputStream;
    }

	
	 /**
	  * Returns the entity content, or null when the response is null or reading the entity throws;
	  * the errors are only logged.
	  */
	 private static InputStream getResponseStream(HttpResponse response) {
	        InputStream inputStream = null;

	        if (null != response) {
	            try {
	                inputStream = response.getEntity().getContent();
	            } catch (IllegalStateException ise) {
	                ise.printStackTrace();
	                Logger.e("Response IllegalStateException", ise.getMessage());
	            } catch (IOException ioe) {
	                ioe.printStackTrace();
	                Logger.e("Response IOException", ioe.getMessage());
	            }
	        }
	        return inputStream;
	    }
	 
	 /**
	  * Reads the stream to its end in BUFFER_SIZE chunks and returns the MD5 as lowercase hex. The
	  * stream is not closed here. Null input or any exception gives null.
	  */
	 public static String computeMd5(InputStream is) {
	        String md5 = null;
	        int readSize = 0;        
	        byte[] restoreBuffer = new byte[BUFFER_SIZE];
	        
	        if (null != is) {
	            try {
	                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
	                while((readSize = is.read(restoreBuffer, 0, BUFFER_SIZE)) != -1) {
	                    messageDigest.update(restoreBuffer, 0, readSize);
	                }
	                
	                // Signum 1 makes the 16-byte digest a non-negative number, so toString(16)
	                // never has a minus sign; leading zero nibbles are dropped, so a digest
	                // starting 0x0a gives a string starting with "a".
	                BigInteger result = new BigInteger(1, messageDigest.digest());
	                md5 = result.toString(16);
	            } catch (Exception e) {
	            	Logger.e(TAG, "get md5 failed.");
	                e.printStackTrace();
	            }
	        }
	        
	        return md5;
	    }
	
	
	 /**
	  * Removes leading '0' characters, for example "00ab12" becomes "ab12". An empty or null
	  * input, or an all-zero string such as "000" (no non-zero index), gives null.
	  */
	 public static String stripLeadingZeros(String str) {
	        String handledStr = null;
	        
	        if (!TextUtils.isEmpty(str)) {
	            int nonzeroIndex = findFirstNonZeroIndex(str);
	            if (nonzeroIndex >= 0 && nonzeroIndex <= str.length()) {
	                handledStr = str.substring(nonzeroIndex);
	            }
	        }
	        return handledStr;
	    }
	 
	 /**
	  * Returns the index of the first character that is not '0', for example 2 for "00ab", or -1
	  * when there is none or the string is empty.
	  */
	 private static int findFirstNonZeroIndex(String str) {
	        int nonzeroIndex = -1;
	        int length = 0;
	        int i = 0;
	        char ch = '1';
	        
	        if (!TextUtils.isEmpty(str)) {
	            for (i=0, length=str.length(); i<length; i++) {
	                ch = str.charAt(i);
	                if ('0' != ch) {
	                    nonzeroIndex = i;
	                    break;
	                }
	            }
	        }
	        
	        return nonzeroIndex;
	    }
	 
	 /**
	  * Sends the POST or GET chosen by requestType on the shared client and returns its response.
	  * Network exceptions are logged and rethrown, and in that case httpClient is kept. A missing
	  * request object for the chosen type returns null before the client is cleared.
	  */
	 private static HttpResponse executeRequest(int requestType, HttpPost httpPost, HttpGet httpGet, Context context) throws IOException {
	        initHttpClient();
	        
			// Redirects are disabled on every call, so a 302 comes back to the caller;
			// handleUpdateResponse relies on this to follow it by hand.
			HttpClientParams.setRedirecting(httpClient.getParams(), false);
	        HttpResponse httpResponse = null;
	        
	        try {
	            switch(requestType) {
	                case REQUEST_POST:
	                    if (null != httpPost) {
	                        httpResponse = httpClient.execute(httpPost);
	                        break;
	                    } 
	                    // nothing to send: the client is kept for the next request
	                    return httpResponse;
	                    
	                case REQUEST_GET:
	                    if (null != httpGet) {
	                        httpResponse = httpClient.execute(httpGet);
	                        break;
	                    }
	                    return httpResponse;
	                    
	                // An unknown requestType leaves httpResponse null; the code below still clears
	                // the client and returns null.
	                default:
	                    break;
	            }
	        } catch (SocketException se) {
	        	 Logger.e(TAG, "SocketException in getHttpResponse!");
	             if (context != null ) {
	            	 // The connectivity check only adds a log line; the same exception is rethrown
	            	 // either way.
	            	 boolean isNetworkGoodScope = isNetworkAvailable(context);
	                 if (!isNetworkGoodScope) {
	                     Logger.e(TAG, "Network is not Available now!");
	                 }
	             }
	             throw se;
	             
	         } catch (UnknownHostException uhe) {
	        	 Logger.e(TAG, "UnknownHostException in getHttpResponse!");
	             if (context != null ) {
	            	 boolean isNetworkGoodScope = isNetworkAvailable(context);
	                 if (!isNetworkGoodScope) {
	                     Logger.e(TAG, "Network is not Available now!");
	                 }
	             }
	             throw uhe;

	         } catch (ClientProtocolException cpe) {
	        	 Logger.e(TAG, "ClientProtocolException in getHttpResponse!");
	             throw cpe;
	             
	         } catch (IOException ioe) {
	        	 Logger.e(TAG, "IOException in getHttpResponse! Exception: "+ioe.toString());
	             throw ioe;
	         }
	        // a new client is created for the next request
	        httpClient = null;
	        
	        return httpResponse;
	    }
	 
	/**
	 * Builds the update-check GET and handles its result at once. IO failures are swallowed here,
	 * and the response stays null.
	 */
	public static void checkUpdate2(Context context, boolean feedback) {
		HttpResponse response = null;

		if (context != null) {
			
			Log.i(TAG, "checkUpdate()");
			HttpGet httpGet = new HttpGet(UPDATE_URL);
			
			// See the example at PLATFORM_NAME; an empty client version leaves the part after the
			// slash empty.
			String USER_AGENT_HEADER = APP_NAME + "/"
			+ getClientVersion2(context) + " ("
			+ PLATFORM_NAME + "/" + CLIENT_OS_TAG + ":"
			+ MIME_ANY_TYPE + "/" + MIME_ANY_SUBTYPE + ")";
			Logger.i(TAG, "checkUpdate header =  "+USER_AGENT_HEADER);
			httpGet.addHeader("User-Agent", USER_AGENT_HEADER);
			
			Logger.i(TAG, "checkUpdate httpGet.getMethod() =  "+httpGet.getMethod()+
					"httpGet.getURI() =" + String.valueOf(httpGet.getURI()));
	
			try {
				response = executeRequest(REQUEST_GET, null, httpGet, context);
	
			} catch (SocketException se) {
	
			} catch (UnknownHostException uhe) {
	
			} catch (IOException ioe) {
	
				Logger.e(TAG,
						"IOException in checkUpdate! Exception: " + ioe.toString());
	
			} finally {
	
				// Running in finally means the handler is called even after a failure, where a
				// null response with feedback set shows the network-error toast.
				handleUpdateResponse(response, context, feedback);
			}
		}
	}

	/**
	 * Acts on an update-check response. On a 200 it parses the descriptor and compares versions.
	 * On a 302 it follows the first Location header. Any other status is ignored. A null response
	 * or context shows an error toast only when feedback is true.
	 */
	public static void handleUpdateResponse(HttpResponse response,
			Context context, boolean feedback) {

		if (response != null && context != null) {
			
			Log.i(TAG, "responseAnalysis () StatusCode = "+response.getStatusLine().getStatusCode());
			switch (response.getStatusLine().getStatusCode()) {
			case 200:
				InputStream is = getResponseStream(response);
				if (is != null) {
					UpdateDesc update = new UpdateDesc();
		            // UpdateDesc reads the XML from the stream; a null version afterwards ends
		            // handling without any message.
		            update.parse(is);
		            String xmlVer = update.getVersion();
		            if (xmlVer != null) {
		            	String clientVer = getClientVersion2(context);
		            	// A negative result means the server version is newer; for client "1.9"
		            	// and server "1.10" the parts 9 and 10 make it negative.
		            	if (compareVersions(clientVer, xmlVer.trim()) < 0) {
		            		
		            		Bundle updateInfo = buildUpdateBundle(update);
							// feedback marks a check the user asked for: it opens the update
							// screen directly instead of posting a notification.
							if (feedback) {
								Intent intent = new Intent();
								intent.setClass(context, UpdateActivity.class);
								
								intent.putExtras(updateInfo);
								// NEW_TASK is needed because context may not be an Activity;
								// CLEAR_TOP reuses an existing UpdateActivity on the stack.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								
								context.startActivity(intent);
							} else {
								NotificationBarManager manager = NotificationBarManager
										.getInstance(context);
								manager.showNotification(
										R.drawable.statusbar_normal,
										System.currentTimeMillis(),
										R.string.new_version_available, updateInfo);
							}
		            	} else {
							if (feedback) {
								// Shown centered and only for user-requested checks; background
								// checks stay silent when no newer version exists.
								showToast(context, "当前版本已为最新版本", true);
							}
						}
		            }
					
		            
				}
				
				break;
			case 302:
				// Header lookup by name is case-insensitive in HttpClient, so "Location" from the
				// server is matched.
				Header[] headers = response.getHeaders("location");
				if (headers.length != 0) {
					Header locationHeader = headers[0];
					String location = locationHeader.getValue();
					HttpGet httpGet = new HttpGet(location);
					HttpResponse newResponse = null;
					try {
						newResponse = executeRequest(REQUEST_GET, null,
								httpGet, context);
					} catch (IOException e) {
						e.printStackTrace();
						// A failed redirect request ends handling without the error toast, even
						// when feedback is set.
						return;
					}
					// The new response goes through the same handling, so a chain of 302s is
					// followed one hop per call.
					handleUpdateResponse(newResponse, context, feedback);
				}

				break;
			default:
				break;
			}
		} else {
			Log.i(TAG, "responseAnalysis () response = "+response + " context"+context);
			if (feedback) {
				// Shown without centering, unlike the up-to-date toast.
				showToast(context, "网络错误，请检查手机网络设置。", false);
			}
		}
	}

	/**
	 * The check may run on a thread without a Looper, so the toast is shown from the main thread.
	 */
	private static void showToast(final Context context, final String text, final boolean centered) {
		// Posting to the main looper makes the toast run later on the main thread, whatever thread
		// calls this.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				if (centered) {
					toast.setGravity(Gravity.CENTER, 0, 0);
				}
				toast.show();
			}
		});
	}

	/**
	 * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9". A missing
	 * part counts as 0 and the non-digits of a part are ignored.
	 */
	private static int compareVersions(String a, String b) {
		// Splits on literal dots; for "2.0" against "2" the missing second part counts as 0, so
		// the result is 0.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Each part is compared as a BigInteger, so long digit runs cannot overflow and "10"
			// ranks above "9" as it would not as text.
			int c = versionPart(i < x.length ? x[i] : "").compareTo(versionPart(i < y.length ? y[i] : ""));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Keeps only the digits, so "2b" gives 2 and "rc" or "" gives 0.
	 */
	private static BigInteger versionPart(String part) {
		String digits = part.replaceAll("\\D", "");
		return digits.length() == 0 ? BigInteger.ZERO : new BigInteger(digits);
	}
	/**
     * Check the network state.
     *
     * @param context used for getting connectivity service.
     * @return true if any network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Stays false when no connectivity manager exists or no network reports CONNECTED.
        boolean result = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
 
        if (null == connManager) {
            Logger.w(TAG, "couldn't get connectivity manager");
        } else {
            NetworkInfo[] infos = connManager.getAllNetworkInfo();
            if (null != infos) {
                for (int i=0; i<infos.length; i++) {
                    // The first connected network of any type ends the loop.
                    if (NetworkInfo.State.CONNECTED == infos[i].getState()) {
                        result = true;
                        break;
                    }
                }
            }
        }
        if (result) {
            Logger.d(TAG, "network is available");
        } else {
            Logger.d(TAG, "network is not available");
        }
        return result;
    }
    
    /**
     * Sends a GET with client, version, device and OS details to statUrl or STAT_URL. It returns
     * false for a null context or a URL HttpGet rejects, and true otherwise, even when the request
     * itself threw. The response is not read.
     */
    public static boolean reportNewUpdate(String update, String statUrl, Context context) {
        boolean ret = false;

        String method = "autoupdate";
        if (null == context) {
            Logger.e(TAG, "invalid input for method reportNewUpdate");
        } else {
            StringBuilder url = new StringBuilder();
            String cmd;
            if (!TextUtils.isEmpty(statUrl)) {
                url.append(statUrl);
            } else {
                url.append(STAT_URL);
            }
            
            // method is always the first parameter, so each later one is joined with '&'.
            url.append('?').append("method=").append(method);
            
            // Each optional parameter is left out when its value is empty or null; for example, no
            // telephony service means no id parameter.
            cmd = getEncodedModel();
            if (!TextUtils.isEmpty(cmd)) {
                url.append('&').append("client=").append(cmd);
            }
            
            cmd = getClientVersion2(context);
            if (!TextUtils.isEmpty(cmd)) {
                url.append('&').append("ver=").append(cmd);
            }
            
            cmd = getImei(context);
            if(!TextUtils.isEmpty(cmd)) {
                url.append('&').append("id=").append(cmd);
            }
            
            cmd = getOsName();
            if (!TextUtils.isEmpty(cmd)) {
                url.append('&').append("os=").append(cmd);
            }
            
            cmd = getOsVersion();
            if (!TextUtils.isEmpty(cmd)) {
                url.append('&').append("os_version=").append(cmd);
            }
            
            // update_ver is always appended, as passed in, even when empty.
            url.append('&').append("update_ver=").append(update);
            
            cmd = url.toString();
            Logger.i(TAG, "report new package download. http get: " + cmd);
            
            
            HttpGet httpGet = null;
            try {
                httpGet = new HttpGet(cmd);
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "IllegalArgumentException thrown when creating HttpGet with ");
                return false;
            }
            
            try {
                executeRequest(REQUEST_GET, null, httpGet, context);
            } catch(IOException e) {
                Logger.e(TAG, "IOException thrown when report new update to server");
            }
            // Reached after an IOException as well, so true means the request was attempted, not
            // that it succeeded.
            ret = true;
        }        
                
        return ret;
    }
	public static String getOsVersion() {
		// Returns a new String with the same characters as Build.VERSION.RELEASE.
		return new String(Build.VERSION.RELEASE);
	}

	/**
	 * Returns "" for a null context, null when there is no telephony service, and otherwise
	 * whatever getDeviceId returns.
	 */
	public static String getImei(Context context) {
        String imei = "";
       
        if (null == context) {
            Logger.w(TAG, "invalid input when calling getPhoneImei()");
        } else {
            TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telManager) {
                imei = telManager.getDeviceId();
            } else {
                imei = null;
            }
        }
        
        return imei;
    }
	

	/**
	 * Same request and User-Agent as checkUpdate2, but the response is returned unhandled; it is
	 * null for a null context or any IO failure.
	 */
	public static HttpResponse fetchUpdateResponse(Context context, boolean feedback) {
		HttpResponse response = null;

		if (context != null) {
			Log.i(TAG, "checkUpdate()");

			HttpGet httpGet = new HttpGet(UPDATE_URL);
			String USER_AGENT_HEADER = APP_NAME + "/"
			+ getClientVersion2(context) + " ("
			+ PLATFORM_NAME + "/" + CLIENT_OS_TAG + ":"
			+ MIME_ANY_TYPE + "/" + MIME_ANY_SUBTYPE + ")";
			Logger.i(TAG, "checkUpdate header =  "+USER_AGENT_HEADER);
			httpGet.addHeader("User-Agent", USER_AGENT_HEADER);
			
			Logger.i(TAG, "checkUpdate httpGet.getMethod() =  "+httpGet.getMethod()+
					"httpGet.getURI() =" + String.valueOf(httpGet.getURI()));

			try {
				response = executeRequest(REQUEST_GET, null, httpGet, context);
			} catch (SocketException e) {

			} catch (UnknownHostException e) {

			} catch (IOException ioe) {

				Logger.e(TAG,
						"IOException in checkUpdate! Exception: " + ioe.toString());

			}

		}
		return response;
	}

	public static String getOsName() {
		return PLATFORM_NAME;
	}

	//to get the version of this app
	public static String getClientVersion2(Context context) {
        // Stays "" for a null context or a package lookup failure; a null versionName leaves null,
        // which is not trimmed.
        String version = "";
        
        if (null == context) {
            Logger.w(TAG, "invalid input when calling getClientVersion()");
        } else {
            PackageManager pmanager = context.getPackageManager();
            PackageInfo info = null;
            try {
                 info = pmanager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException nnfe) {
                Logger.w(TAG, "failed to get the rpmms version");
            }
            
            if (null != info) {
                version = info.versionName;
            }
            
            if (null != version) {
                version = version.trim();
            }
        }
        return version;
	}

	public static String getAppName() {
		return APP_NAME;
	}

	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}
 
    /**
     * URL-encodes Build.MODEL for a query parameter; an empty model or an encoding failure gives
     * "".
     */
    private static String getEncodedModel() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "";
        } else {
            try {
                model = URLEncoder.encode(model, "UTF-8");
                // URLEncoder turns spaces into '+', and a literal '+' into %2B, so only spaces
                // become %20 here: "My Phone 5" gives "My%20Phone%205".
                model = model.replaceAll("\\+", "%20"); //to solve the problem of letter '+'
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, "Failed to encode to scheme UTF-8: "+model);
                model = "";
            } catch(PatternSyntaxException pse) {
                Logger.e(TAG, "Failed to replace all '+' with %20: "+model);
                model = "";
            }
        }
        return model;
    }
    
    /**
     * Like getImei, but it takes the service from the application instance instead of a caller's
     * context.
     */
    public static String getImeiFromApp() {
		TelephonyManager telManager = (TelephonyManager) AlbumApp.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager != null) {
			return telManager.getDeviceId();
		} else {
			return null;
		}
	}
    
    /**
     * Builds the shared client only when httpClient is null; later calls reuse it until
     * executeRequest clears it.
     */
    private static void initHttpClient() { 
        if (null == httpClient) {
            HttpParams httpParameters = new BasicHttpParams();
            
            // 20000 ms is a 20-second limit for connecting; the read timeout below uses the same
            // value.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            
            // Sets the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            
            // Sets the size of the buffer used to store data from Socket.read.
            HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
            
            HttpProtocolParams.setUseExpectContinue(httpParameters, true); 
            
            // Only plain http on port 80 is registered in this registry.
            SchemeRegistry supportedSchemes = new SchemeRegistry();
            // Register the "http" scheme with the factory for the default port 80.
            supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            // The thread-safe manager lets the single static client be used from more than one
            // thread.
            ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParameters, supportedSchemes);
            httpClient = new DefaultHttpClient(manager, httpParameters);
            httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BEST_MATCH);
            // Sent through the HTTP proxy when one is set, like the app's other requests.
            ConnectionInfo proxy = ProxyManager.getInstance().getConnectionInfo();
            // When the proxy manager returns connection info, its host and port become the default
            // route for every request of this client.
            if (proxy != null) {
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxy.host, proxy.port));
            }
        }
        
    }
}
