/*
 * Public fields, no logic; an absent isVip reads as 0, a free filter.
 */
package com.elrebex.diary.model;

/**
 * A photo filter (common/getFilterList); type indexes the app's filter icons, isVip is 1 for a VIP
 * filter.
 */
public class FilterListModel
{
    public int type;
    public String name;
    public int isVip;
}
