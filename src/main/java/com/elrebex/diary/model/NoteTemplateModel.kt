package com.elrebex.diary.model

import com.elrebex.m_model.model.IModel
import java.io.Serializable

open class NoteTemplateModel : IModel {
    //文字的风格
    var font = Font()

    //    type 取值 1横线 2 点阵 3 方格
    var blankType = 1

    //    边框
    var frameType: Frame? = Frame()

    //    背景，有全局背景，同时每一个页面的头部，中部，尾部都可以设置背景`
    var background: Background? = Background()

    /**
     * Header, middle and footer images let one background stretch across a page of any height.
     */
    open class Background : Serializable {
        //        "resId": 资源id,
        var resId = 0L

        //    "thumbImageURL": "picUUID.jpg"
        var thumbImageURL = ""

        //        "headerImageURL": "picUUID.jpg"
        var headerImageURL = ""

        //            "middleImageURL": "picUUID.jpg"
        var middleImageURL = ""

        //                "footerImageURL": "picUUID.jpg"
        var footerImageURL = ""

        //      0  repeat 平铺  1 lattice  四宫格
        var mode = "repeat"
    }

    open class Frame : Serializable {
        //        "resId": 资源
        var resId = 0L

        //    "mode": "repeat" 平铺 或者 lattice  四宫格
        var mode = "repeat"

        //        图片地址
        var imgURL = ""
    }

    /**
     * Body, bold and title each keep a name, URL, resource URL and resource id, so each style
     * loads its own typeface.
     */
    open class Font : Serializable {
        //正文字体
        var textFont = ""
        var textFontUrl = ""
        var textFontResourceUrl = ""
        var textFontResId = 0L

        //      字体大小
        var textSize = 15

        //正文颜色
        var textColor = "#333333"

        //加粗字体
        var boldFont = ""
        var boldFontUrl = ""
        var boldFontResourceUrl = ""
        var boldFontResId = 0L

        //标题字体
        var titleFont = ""
        var titleFontUrl = ""
        var titleFontResourceUrl = ""
        var titleFontResId = 0L

        //字体大小
        var titleSize = 19

        //        标题颜色
        var titleColor = "#333333"
    }

    /**
     * Model type 83; NoteContentModel inherits it.
     */
    override fun getModelType(): Int {
        return 83
    }
}
