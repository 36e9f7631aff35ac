package com.sysazo.tv.base.net.base;

/**
 * The envelope of every back end reply. A default instance (status 0) is what a cache miss gives.
 */
public class BaseResponse<T> {
    public static final int SUCCESS = 200;

    public int status;
    public String message;
    public int total;
    public T data;
}
