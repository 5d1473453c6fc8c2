/*
 * Public fields give a jacket's name and large image for a selection row of type 64.
 */
package com.elrebex.m_model.model;

/**
 * 书衣: a printed book's dust jacket to choose from.
 */
public class PrintBookJacketModel implements IModel
{
    public String bookJacketName;
    public String largeImg;

    @Override
    public int getModelType() {
        return 64;
    }
}
