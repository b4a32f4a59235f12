/*
 * Empty abstract supertype with no members, letting AlbumBrief, AlbumDetail and other models be
 * handled under one type.
 */
package com.netease.cloudalbum.model;

public abstract class BaseModel {
}
