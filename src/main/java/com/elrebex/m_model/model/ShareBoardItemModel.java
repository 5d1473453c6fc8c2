/*
 * Describes one share-board entry by an int code. Codes 0 to 4 are share targets, and 5 to 14 are
 * actions such as report, save, copy, publish, print or delete. Every entry gets list item type
 * 62.
 */
package com.elrebex.m_model.model;

public class ShareBoardItemModel implements IModel
{
    //微信：0 朋友圈：1 QQ空间：2 QQ：3 微博：4
    public static final int TYPE_SHARE_WECHAT = 0;
    public static final int TYPE_SHARE_MOMENT = 1;
    public static final int TYPE_SHARE_QZONE = 2;
    public static final int TYPE_SHARE_QQ = 3;
    public static final int TYPE_SHARE_WEIBO = 4;

    //举报：5 保存相册：6 复制链接：7
    public static final int TYPE_FUNCTION_REPORT = 5;
    public static final int TYPE_FUNCTION_SAVE_ALBUM = 6;
    public static final int TYPE_FUNCTION_COPY_LINK = 7;

    //保存到模板：8, 发布成模板：9, 编辑资料：10, 去打印：11, 删除：12
    public static final int TYPE_FUNCTION_SAVE_TEMPLATE = 8;
    public static final int TYPE_FUNCTION_PUBLISH = 9;
    public static final int TYPE_FUNCTION_EDIT_INFO = 10;
    public static final int TYPE_FUNCTION_PRINT = 11;
    public static final int TYPE_FUNCTION_DELETE = 12;
    //取消发布：13, 取消分享：14
    public static final int TYPE_FUNCTION_CANCEL_PUBLISH = 13;
    public static final int TYPE_FUNCTION_CANCEL_SHARE = 14;

    public int type;

    /**
     * Stores the code without checking it against the constants.
     */
    public ShareBoardItemModel(int type)
    {
        this.type = type;
    }

    public boolean isShareItem()
    {
        // Relies on every share code being at most 4. Type 4 gives true and 5 gives false, and any
        // negative code also counts as a share item.
        return type <= TYPE_SHARE_WEIBO;
    }

    @Override
    public int getModelType() {
        return 62;
    }
}
