/*
 * Serializable holder of a mini program's origin id, appId and path.
 */
package com.elrebex.diary.model

import java.io.Serializable

class MiniProgramModel : Serializable {
    //小程序的原始id
    var miniProgramOriginId = ""

    //小程序的appId
    var appId = ""

    //	小程序相对路径
    var path = ""
}
