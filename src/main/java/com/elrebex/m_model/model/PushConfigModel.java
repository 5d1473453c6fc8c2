/*
 * Each switch is a plain boolean, so a switch left unset reads as false, meaning off.
 */
package com.elrebex.m_model.model;

/**
 * The user's notification switches, as getPushConfig answers them: one per push config type that
 * savePushConfig takes (1 comments and replies, 2 likes, 3 new fans, 4 official notices).
 */
public class PushConfigModel
{
    public boolean discuss;
    public boolean like;
    public boolean follow;
    public boolean notice;
}
