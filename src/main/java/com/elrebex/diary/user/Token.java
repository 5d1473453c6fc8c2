/*
 * Holds one user's authorization credentials: an access token, a refresh token, an expiry value, a
 * source and an open id, along with a uid. Instances come only from the nested Builder. Its
 * chained with-methods collect values, and build() copies them into a new Token through the
 * private constructor. The public setters still allow changes afterwards, and Serializable lets
 * the whole object be written out.
 */
package com.elrebex.diary.user;

import java.io.Serializable;

/**
 * 个人授权的实体
 **/
public class Token implements Serializable{
    private String uid;
    private String token;
    private String refreshToken;
    /**
     * The value is kept exactly as given, with no unit or clock check, and stays 0 when the
     * builder never sets it.
     */
    private long expiresTime;
    private String source;
    private String openId;

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints every field except openId.
        return "Token{"
                + "uid='" + uid + '\''
                + ", token='" + token + '\''
                + ", refreshToken='" + refreshToken + '\''
                + ", expiresTime=" + expiresTime
                + ", source='" + source + '\''
                + '}';
    }

    /**
     * Being private, this is reached only through Builder.build(). Each value is routed through
     * the public setters.
     */
    private Token(Builder builder) {
        setUid(builder.uid);
        setToken(builder.token);
        setRefreshToken(builder.refreshToken);
        setExpiresTime(builder.expiresTime);
        setSource(builder.source);
        setOpenId(builder.openId);
    }

    /**
     * Each with-method returns this for chaining, and unset strings stay null. The same builder
     * can call build() again. Later with-calls leave Tokens already built unchanged, since every
     * copied field is either a String or a long.
     */
    public static final class Builder {
        private String uid;
        private String token;
        private String refreshToken;
        private long expiresTime;
        private String source;
        private String openId;

        public Builder() {
        }

        public Token build() {
            return new Token(this);
        }

        public Builder withExpiresTime(long expiresTime) {
            this.expiresTime = expiresTime;
            return this;
        }

        public Builder withOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder withRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public Builder withSource(String source) {
            this.source = source;
            return this;
        }

        public Builder withToken(String token) {
            this.token = token;
            return this;
        }

        public Builder withUid(String uid) {
            this.uid = uid;
            return this;
        }
    }
}
