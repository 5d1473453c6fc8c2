/*
 * Only data has a getter, so status and message can't be read from outside the class.
 */
package com.elrebex.diary.model;

/**
 * Envelope of the update service's answers (api/upgrade/check, api/upgrade/confirm).
 */
public class BaseResponseAppUpdate<T>
{
    private int status;
    private String message;
    private T data;

    public T getData()
    {
        return data;
    }
}
