/*
 * Builds a signed OAuth 1.0 multipart body that uploads one task's file. buildRequestBody gathers
 * the request's own parameters and the OAuth protocol fields, then signs a base string over them
 * with the shared OAuthRequest's signer. It writes every parameter, including the signature, as a
 * UTF-8 text part and adds the file as a "pic" part. The token, consumer key, signature method and
 * signer all come from the shared OAuthRequest, so it must be set up before the body is built.
 */
package com.netease.cloudalbum.net.oauth;

import com.netease.cloudalbum.model.UploadTask;
import com.netease.cloudalbum.multipart.FilePart;
import com.netease.cloudalbum.multipart.MultipartEntity;
import com.netease.cloudalbum.multipart.Part;
import com.netease.cloudalbum.multipart.StringPart;
import com.netease.http.HttpMethod;
import com.netease.http.util.oauth.OAuthHttpRequest;
import com.netease.http.util.oauth.OAuthParameter;
import com.netease.http.util.oauth.OAuthRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;

public class OAuthUploadRequest extends OAuthHttpRequest {

    final UploadTask task;
    public OAuthUploadRequest(UploadTask task, String url, HttpMethod method, OAuthRequest request) {
        super(url, method, request);
        this.task = task;
        super.url = url;
    }

    public OAuthUploadRequest(UploadTask task, String url, OAuthRequest request) {
        super(url, request);
        this.task = task;
        super.url = url;
    }

    @Override
    public void buildRequestBody() {
        List<OAuthParameter> params = new ArrayList<OAuthParameter>();
        Hashtable<String, String> tmp = getParameters();
        // A null or empty table adds nothing. Hashtable enumeration order is unspecified, so the
        // list order can differ between runs.
        if(tmp != null && tmp.size() > 0) {
            Enumeration<String> keys = tmp.keys();
            while(keys.hasMoreElements()) {
                String k = keys.nextElement();
                String v = tmp.get(k);
                params.add(new OAuthParameter(k, v));
            }
        }
        // oauth_token is added only once a token exists, so a request made before authorization
        // carries no token field.
        if(request.token != null) {
            params.add(new OAuthParameter("oauth_token", request.token));
        }
        params.add(new OAuthParameter("oauth_consumer_key", request.consumerKey));
        params.add(new OAuthParameter("oauth_signature_method", request.getSignatureMethod()));
        params.add(new OAuthParameter("oauth_version", "1.0"));
        // The timestamp is in seconds since the epoch: 1,500 ms becomes 1.
        params.add(new OAuthParameter("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        params.add(new OAuthParameter("oauth_nonce", String.valueOf(System.currentTimeMillis() + Math.abs(random.nextLong()))));
        String basicString = buildBaseString(getMethod().toString(), super.getUrl(), params);
        String signature = request.getSigner().sign(basicString);
        // The signature is added only after signing, because it cannot cover itself; adding it
        // before the base string is built would change what gets signed.
        params.add(new OAuthParameter("oauth_signature", signature));

        List<Part> multiparts = new ArrayList<Part>();
        for(NameValuePair param: params) {
            multiparts.add(new StringPart(param.getName(), param.getValue(), "UTF-8"));
        }
        try {
            // If the file is missing, the exception is printed and the entity is built from the
            // text parts alone.
            multiparts.add(new FilePart("pic", task.getFilePath(), new File(task.getFilePath()), null, null));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Part[] mParts = new Part[multiparts.size()];
        multiparts.toArray(mParts);
        setEntity(new MultipartEntity(mParts));
    }
}
