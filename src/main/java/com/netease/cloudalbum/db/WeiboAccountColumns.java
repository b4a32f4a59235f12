/*
 * Column names for a stored account table, as string constants. The interface declares no methods,
 * so implementing it only brings these names into scope.
 */
package com.netease.cloudalbum.db;

public interface WeiboAccountColumns {
	public static final String ACCOUNT = "account";
	public static final String NAME = "name";
	public static final String LAST_LOGIN = "last_login";
    public static final String TYPE_WEIBO = "type_weibo";
    public static final String OTHER = "other";
    public static final String TOKEN_WEIBO = "token_weibo";
    public static final String SECRET_WEIBO = "secret_weibo";
    public static final String MAIN_URL = "main_url";
    public static final String PORTRAIT_URL = "portrait_url";//头像地址
}
