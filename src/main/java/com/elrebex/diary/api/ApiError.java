/*
 * Turns a request failure into a user-facing message. HTTP errors are looked up by status code in
 * ResponseResult and give only that reason. Connection, timeout and parsing exceptions get a
 * localized prefix from string resources, followed by the exception's own message. Anything else
 * yields its raw message.
 */
package com.elrebex.diary.api;

import android.content.Context;

import com.elrebex.diary.R;
import com.elrebex.m_common.BaseApplication;
import com.google.gson.JsonParseException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ApiError
{
    public static String toErrorMessage(Throwable e)
    {
        if(e instanceof HttpException)
        {
            HttpException httpException = (HttpException) e;
            // The HTTP status code doubles as the server's result code, so 331 gives the
            // TOKEN_EXPIRED reason and an unlisted code such as 502 gives an empty string.
            return getReasonByCode(httpException.code());
        }

        if (e instanceof ConnectException || e instanceof UnknownHostException)
        {
            // String concatenation appends a null exception message as the text "null".
            return getReasonString(ExceptionReason.CONNECT_ERROR) + e.getMessage();
        }
        else if (e instanceof InterruptedIOException)
        {
            // Socket read timeouts are subclasses of InterruptedIOException, so they land here.
            return getReasonString(ExceptionReason.CONNECT_TIMEOUT) + e.getMessage();
        }
        else if ((e instanceof JsonParseException) || (e instanceof JSONException) || (e instanceof ParseException))
        {
            return getReasonString(ExceptionReason.PARSE_ERROR) + e.getMessage();
        }
        else
        {
            // This may be null for exceptions built without a message.
            return e.getMessage();
        }
    }

    private static String getReasonByCode(int code)
    {
        ResponseResult result = ResponseResult.getResultByCode(code);
        if(result != null)
        {
            return result.getReason();
        }
        else
        {
            return "";
        }
    }

    /**
     * 异常原因
     */
    public enum ExceptionReason
    {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
        /**
         * 空指针
         */
        NULL_POINT,
    }

    /**
     * Reads the text through the context returned by BaseApplication.getInstance. UNKNOWN_ERROR
     * shares the default branch, which returns the generic unknown-error string.
     */
    private static String getReasonString(ExceptionReason reason)
    {
        Context context = BaseApplication.getInstance();
        switch (reason)
        {
            case CONNECT_ERROR:
                return context.getResources().getString(R.string.error_connect_error);
            case PARSE_ERROR:
                return context.getResources().getString(R.string.error_parse_error);
            case BAD_NETWORK:
                return context.getResources().getString(R.string.error_bad_network);
            case CONNECT_TIMEOUT:
                return context.getResources().getString(R.string.connect_timeout);
            case NULL_POINT:
                return context.getResources().getString(R.string.error_null_point);
            case UNKNOWN_ERROR:
            default:
                return context.getResources().getString(R.string.error_unknown);
        }
    }
}
