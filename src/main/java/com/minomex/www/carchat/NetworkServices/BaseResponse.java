/*
 * Generic holder whose single public field carries a response payload of type T.
 */
package com.minomex.www.carchat.NetworkServices;

public class BaseResponse<T>{
    public T instance;
}
