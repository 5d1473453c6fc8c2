/*
 * Holds only the server's validate id as a public long, which is 0 until set.
 */
package com.elrebex.m_model.model;

/**
 * Answer to a verification code request; the id is sent back with the code.
 */
public class ValidateCodeModel
{
    public long validateId;
}
