/*
 * Both counts are plain ints, so a count that was never set reads as 0.
 */
package com.elrebex.m_model.model;

import java.io.Serializable;

/**
 * Unread counts of the message centre: comments and other notifications.
 */
public class UnreadPushCountModel implements Serializable
{
    public int discussNum;
    public int pushNum;
}
