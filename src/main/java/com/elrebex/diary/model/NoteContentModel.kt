/*
 * A note built from the template settings it inherits, a title, a per-instance random UUID and an
 * ordered content list of blocks. Its nested Gson deserializer reads each content element's "type"
 * field and builds a NoteEditTextModel for "text" or a NoteImageModel for "photo".
 */
package com.elrebex.diary.model

import android.text.TextUtils
import com.elrebex.diary.util.NoteSpanUtil
import com.elrebex.m_model.model.IModel
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.UUID

class NoteContentModel : NoteTemplateModel() {
    //内容
    val content = ArrayList<IModel>()

    //    "title": "标题"
    var title = ""

    //    "uuid": "xxxx-4c77-899a-ad87d0bbe637"
    var uuid = UUID.randomUUID().toString()

    companion object {
        class NoteContentDeserializer : JsonDeserializer<IModel> {
            override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): IModel? {
                var model: IModel? = null
                val jsonObject = json?.getAsJsonObject()
                //如果是json数据则去创建对应的类型
                if (jsonObject != null && jsonObject.isJsonObject && jsonObject.has("type")) {
                    val typeJsonElement = jsonObject.getAsJsonPrimitive("type")
                    val type = typeJsonElement.asString
                    if (TextUtils.equals(type, "text")) {
                        model = Gson().fromJson(json, NoteEditTextModel::class.java)
                        // The span list is not filled from the JSON here; it is rebuilt by parsing
                        // the raw text with NoteSpanUtil.parseSpans.
                        model.textSpanList.addAll(NoteSpanUtil.parseSpans(model.text))
                    } else if (TextUtils.equals(type, "photo")) {
                        model = Gson().fromJson(json, NoteImageModel::class.java)
                    }
                }

                // A missing type field or any type other than "text" or "photo" leaves model null,
                // and null is returned.
                return model
            }
        }
    }
}
