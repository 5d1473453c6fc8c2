/*
 * Plain bean holding a publish type with its limit and quota counts; the setters accept any int,
 * and nothing ties quota to limit.
 */
package com.elrebex.diary.model;

/**
 * 发布动态的类型配额 model
 */
public class QuotaModel {
    private int type;
    private int limit;
    private int quota;

    public int getLimit() {
        return limit;
    }

    public int getQuota() {
        return quota;
    }

    public int getType() {
        return type;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setType(int type) {
        this.type = type;
    }
}
