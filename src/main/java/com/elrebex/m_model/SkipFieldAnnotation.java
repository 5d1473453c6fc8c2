/*
 * Marker annotation kept at runtime, so reflection-based code can find the fields that carry it.
 */
package com.elrebex.m_model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SkipFieldAnnotation {}
