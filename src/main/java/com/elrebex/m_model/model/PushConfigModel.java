package com.elrebex.m_model.model;

/**
 * The user's notification switches, as getPushConfig answers them.
 */
public class PushConfigModel
{
}
