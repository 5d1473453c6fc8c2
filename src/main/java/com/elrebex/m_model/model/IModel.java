/*
 * Each implementation returns a fixed number, or one chosen from its own state, as DiaryModelV2
 * and UserInfo do.
 */
package com.elrebex.m_model.model;

import java.io.Serializable;

/**
 * Any item a list can show. The model type picks the view holder (see ViewHolderRegistry); models
 * are Serializable so they can be passed in intents.
 */
public interface IModel extends Serializable
{
    int getModelType();
}
