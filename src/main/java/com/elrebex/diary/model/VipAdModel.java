/*
 * Two public fields; an absent type reads as 0.
 */
package com.elrebex.diary.model;

/**
 * A VIP ad popup (common/getVipAdList); type picks the popup's layout.
 */
public class VipAdModel
{
    public int type;
    public String imgUrl;
}
