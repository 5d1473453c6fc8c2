/*
 * The nested static classes mirror the JSON nesting level by level. A missing level leaves the
 * next reference null, so body, custom and info each need a null check before info is read.
 */
package com.elrebex.m_model.model;

/**
 * The message a push carries: {"body":{"custom":{"info":{...}}}}. info.type is a PushMessageModel
 * push type (9 opens the app, 11 an update).
 */
public class PushNotificationInfo
{
    public Body body;

    public static class Body
    {
        public Custom custom;

        public static class Custom
        {
            public Info info;

            public static class Info
            {
                public int type;
                public long diaryId;
                public long diaryBookId;
                public long userShareId;
                public long discussId;
                public long parentDiscussId;
                public long userId;
                public String targetUrl;
            }
        }
    }
}
