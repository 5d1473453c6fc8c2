/*
 * Carries one diary entry as a serializable bean. It holds server-side fields such as ids, text,
 * image addresses, counts, tags, topics and author, plus local-only state such as restore type,
 * last-modified time, selection and list position. Through BaseMaterialModel it gives list code an
 * id, which is the diary id, and an item view type chosen from mModelType and the diary's layout
 * type. getUrl picks a preview image by fallback, and saveToFile writes the whole object, local
 * state included, as Gson JSON to a path.
 */
package com.elrebex.m_model.model;

import android.text.TextUtils;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * The field initializers set the defaults that getModelType depends on. type starts as the 16:9
 * layout, and mModelType starts as 12, the one value that lets the layout type pick the item type.
 * mPosition starts at -1 until a list position is recorded.
 */
public class DiaryModel implements Serializable, BaseMaterialModel
{
    //本地手帐
    public static final int TYPE_RESTORE_DIARY_NORMAL = 0;
    //草稿
    public static final int TYPE_RESTORE_DIARY_DRAFT = 1;
    //自动保存
    public static final int TYPE_RESTORE_DIARY_AUTO = 2;

    //手帐尺寸
    public static final int TYPE_RATIO_16_9 = 1;
    /**
     * Layout type codes begin at 1, so a type of 0 matches none of them and getModelType leaves
     * the item type at 12.
     */
    public static final int TYPE_RATIO_1_1 = 2;
    public static final int TYPE_NOTE = 3;

    //手帐恢复类型
    public int restoreType = TYPE_RESTORE_DIARY_NORMAL;

    //手帐最后一次修改时间戳
    public long lastModifiedTime = 0;

    //手帐类型
    private int type = TYPE_RATIO_16_9;

    //是否被选中
    private boolean isSelect;

    //模版item类型
    private int mModelType = 12;
    //记录在列表中的位置
    private int mPosition = -1;

    /**
     * addTime and the other date fields are plain strings; nothing in this class parses or
     * compares them.
     */
    private String addTime;
    //审核状态
    private int isAudit;
    private int diaryBookType;
    //原始资源压缩包url
    private String originalZipUrl;
    //所属平台
    private String platform;
    //手帐文章
    private String description;
    //手帐封面图地址
    private List<String> imgUrlList;
    //id
    private long diaryId;
    //手帐状态
    private int diaryStatus;
    //创建时间
    private String createDatetime;
    //更新时间
    private String updateDatetime;
    //本语言ID
    private long langId;
    //版本号
    private String version;
    //本手册ID
    private long diaryBookId;
    //推荐状态
    private int recommendStatus;
    //手帐封面
    private String thumbUrl;
    /**
     * Remote JSON address; localJsonPath below holds a separate local path, and neither is derived
     * from the other in this class.
     */
    private String jsonUrl;
    //手帐标题
    private String diaryTitle;
    //手帐uuid
    private String diaryUuid;
    //手帐分辨率
    private String size;
    //是否是模板
    private int isTemplate;
    //是否私有 0.不是 1.是
    private int isPrivate;
    //模版对应的贴纸包
    private List<StickyGroupModel> mIncludeStickyGroupList;

    /**
     * price is a float, so amounts are held in binary floating point and may not be exact
     * decimals.
     */
    private float price;
    private String longImgUrl;
    private String localJsonPath;
    private long rootDiaryId;
    private int discussNum;
    private int collectionNum;
    /**
     * isCollection, isLike, isPrivate, isTemplate and isAudit are int flags rather than booleans;
     * only isPrivate's comment states its values, 0 and 1.
     */
    private int isCollection;
    private String smallThumbUrl;
    private String middleImageUrl;
    private int isLike;
    private int likeNum;

    /**
     * tagList and tagListStr, like topicList and topicListStr, are stored independently. No method
     * here builds one from the other, so callers must keep each pair consistent.
     */
    private List<TagModel> tagList;
    private String tagListStr;
    private List<TopicModel> topicList;
    private String topicListStr;
    private UserInfo user;
    private String publishDatetime;

    public String getAddTime() {
        return addTime;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public String getDescription() {
        return description;
    }

    public long getDiaryBookId() {
        return diaryBookId;
    }

    public int getDiaryBookType() {
        return diaryBookType;
    }

    public long getDiaryId() {
        return diaryId;
    }

    public int getDiaryStatus() {
        return diaryStatus;
    }

    public String getDiaryTitle() {
        return diaryTitle;
    }

    public String getDiaryUuid() {
        return diaryUuid;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public List<StickyGroupModel> getIncludeStickyGroupList() {
        return mIncludeStickyGroupList;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public int getIsTemplate() {
        return isTemplate;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public long getLangId() {
        return langId;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getLocalJsonPath() {
        return localJsonPath;
    }

    public String getLongImgUrl() {
        return longImgUrl;
    }

    @Override
    public long getMaterialId() {
        // Uses the diary id as the material id, so an instance whose id was never set reports 0.
        return getDiaryId();
    }

    public String getMiddleImageUrl() {
        return middleImageUrl;
    }

    @Override
    public int getModelType() {
        //根据手帐类型区分列表item类型
        int modelType = mModelType;
        // Only the default 12 is remapped by layout type; any other value set through setModelType
        // is returned unchanged whatever the type.
        if(modelType == 12)
        {
            // The 1:1 layout gives 73 and returns at once, while the note layout assigns 81 and
            // falls through to the same return. Example: with mModelType 12, type 2 yields 73,
            // type 3 yields 81 and type 1 yields 12.
            if(type == DiaryModel.TYPE_RATIO_1_1)
            {
                return 73;
            }
            else if(type == DiaryModel.TYPE_NOTE)
            {
                modelType = 81;
            }
        }
        return modelType;
    }

    public String getOriginalZipUrl() {
        return originalZipUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public int getPosition() {
        return mPosition;
    }

    public float getPrice() {
        return price;
    }

    public String getPublishDatetime() {
        return publishDatetime;
    }

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public long getRootDiaryId() {
        return rootDiaryId;
    }

    public String getSize() {
        return size;
    }

    public String getSmallThumbUrl() {
        return smallThumbUrl;
    }

    public List<TagModel> getTagList() {
        return tagList;
    }

    public String getTagListStr() {
        return tagListStr;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public List<TopicModel> getTopicList() {
        return topicList;
    }

    public String getTopicListStr() {
        return topicListStr;
    }

    public int getType() {
        return type;
    }

    public String getUpdateDatetime() {
        return updateDatetime;
    }

    public String getUrl()
    {
        // Prefers the middle image, then the small thumbnail, then the thumbnail.
        // TextUtils.isEmpty counts both null and "" as missing, so an empty middle address falls
        // back. When all three are missing the result is null, which callers must handle.
        if(!TextUtils.isEmpty(middleImageUrl))
        {
            return middleImageUrl;
        }
        else if(!TextUtils.isEmpty(smallThumbUrl))
        {
            return smallThumbUrl;
        }
        else if(!TextUtils.isEmpty(thumbUrl))
        {
            return thumbUrl;
        }
        return null;
    }

    public UserInfo getUser() {
        return user;
    }

    public String getVersion() {
        return version;
    }

    public boolean isSelect() {
        return isSelect;
    }

    //输出Json到文本文档中
    public boolean saveToFile(String path)
    {
        // Creates any missing parent directories first. The result of mkdirs is not checked, so a
        // failure shows up as an exception from the stream below and the method returns false.
        File file = new File(path);
        if (!file.getParentFile().exists())
        {
            file.getParentFile().mkdirs();
        }

        FileOutputStream os = null;

        try
        {
            // Gson serializes every non-static, non-transient field. Local-only state such as
            // selection, list position, restore type and model type therefore goes into the file,
            // along with the nested lists and the user.
            Gson gson = new GsonBuilder().create();
            String jsonString = gson.toJson(this);
            os = new FileOutputStream(path);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            os.write(jsonString.getBytes());
            // true is returned once the write succeeds; the finally block still closes the stream
            // before the method exits.
            return true;
        }
        catch (Exception e)
        {
            // Any failure in serializing, opening or writing is printed and leads to the false
            // below.
            e.printStackTrace();
        }
        finally
        {
            // os stays null when the stream constructor threw, so nothing is closed in that case;
            // a failure while closing is only printed.
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiaryBookId(long diaryBookId) {
        this.diaryBookId = diaryBookId;
    }

    public void setDiaryBookType(int diaryBookType) {
        this.diaryBookType = diaryBookType;
    }

    public void setDiaryId(long diaryId) {
        this.diaryId = diaryId;
    }

    public void setDiaryStatus(int diaryStatus) {
        this.diaryStatus = diaryStatus;
    }

    public void setDiaryTitle(String diaryTitle) {
        this.diaryTitle = diaryTitle;
    }

    public void setDiaryUuid(String diaryUuid) {
        this.diaryUuid = diaryUuid;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public void setIncludeStickyGroupList(List<StickyGroupModel> mIncludeStickyGroupList) {
        this.mIncludeStickyGroupList = mIncludeStickyGroupList;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setIsTemplate(int isTemplate) {
        this.isTemplate = isTemplate;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setLangId(long langId) {
        this.langId = langId;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLocalJsonPath(String localJsonPath) {
        this.localJsonPath = localJsonPath;
    }

    public void setLongImgUrl(String longImgUrl) {
        this.longImgUrl = longImgUrl;
    }

    public void setMiddleImageUrl(String middleImageUrl) {
        this.middleImageUrl = middleImageUrl;
    }

    /**
     * Any value other than 12 switches off the layout-based mapping in getModelType.
     */
    public void setModelType(int pModelType) {
        this.mModelType = pModelType;
    }

    public void setOriginalZipUrl(String originalZipUrl) {
        this.originalZipUrl = originalZipUrl;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * -1 is the initial value, held until a list position is set.
     */
    public void setPosition(int pPosition) {
        this.mPosition = pPosition;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPublishDatetime(String publishDatetime) {
        this.publishDatetime = publishDatetime;
    }

    public void setRecommendStatus(int recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public void setRootDiaryId(long rootDiaryId) {
        this.rootDiaryId = rootDiaryId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSmallThumbUrl(String smallThumbUrl) {
        this.smallThumbUrl = smallThumbUrl;
    }

    public void setTagList(List<TagModel> tagList) {
        this.tagList = tagList;
    }

    public void setTagListStr(String tagListStr) {
        this.tagListStr = tagListStr;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTopicList(List<TopicModel> topicList) {
        this.topicList = topicList;
    }

    public void setTopicListStr(String topicListStr) {
        this.topicListStr = topicListStr;
    }

    /**
     * Changes the item type only while mModelType is still 12.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDatetime(String updateDatetime) {
        this.updateDatetime = updateDatetime;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString()
    {
        // Lists a fixed subset of fields. Layout type, restore and selection state, counts, price,
        // tags, topics and user are left out, so the output does not fully describe the object.
        return "DiaryModel{" +
                "isAudit=" + isAudit +
                ", originalZipUrl='" + originalZipUrl + '\'' +
                ", platform='" + platform + '\'' +
                ", description='" + description + '\'' +
                ", imgUrlList=" + imgUrlList +
                ", diaryId=" + diaryId +
                ", diaryStatus=" + diaryStatus +
                ", createDatetime='" + createDatetime + '\'' +
                ", updateDatetime='" + updateDatetime + '\'' +
                ", addTime='" + addTime + '\'' +
                ", langId=" + langId +
                ", version='" + version + '\'' +
                ", diaryBookId=" + diaryBookId +
                ", recommendStatus=" + recommendStatus +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", jsonUrl='" + jsonUrl + '\'' +
                ", diaryTitle='" + diaryTitle + '\'' +
                ", diaryUuid='" + diaryUuid + '\'' +
                ", size='" + size + '\'' +
                ", isTemplate=" + isTemplate +
                ", isPrivate=" + isPrivate +
                '}';
    }
}
