/*
 * Generic response wrapper whose fields are filled by deserialization and read through getters.
 * The status and data setters let code build or rewrite a response.
 */
package com.elrebex.m_model.apiModel;

/**
 * Envelope of every API answer: {"status":200,"message":"...","data":...,"totalNum":n}. Errors
 * come as HTTP status codes with the same body, which ApiErrorSubscriber reads for the message.
 */
public class BaseResponse<T>
{
    private int status;
    private String message;
    private T data;
    //分页数据的总条数
    private int totalNum;

    /**
     * Only status 200 counts as success.
     */
    public boolean isSucceed() {
        // Any other status counts as failure, including other 2xx codes. A body without status
        // leaves it at 0, which also fails.
        return status == 200;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
