package com.elrebex.m_model.model.diarybook;

import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.BgmModel;

/**
 * Diary book, used both as a category and as a material; diaryBookType takes one of the four book
 * constants below.
 */
public class DiaryBookModel extends CategoryModel implements BaseMaterialModel {
    public static final int PUBLIC_BOOK = 0;
    public static final int PRIVATE_BOOK = 1;
    public static final int COLLECT_BOOK = 2;
    public static final int DRAFT_BOOK = 3;

    /**
     * 日记本id
     */
    private long diaryBookId;

    /**
     * 日记本封面图片
     */
    private String diaryBookCover;

    /**
     * 日记本描述
     */
    private String diaryBookDesc;

    /**
     * 日记本封面文件id
     */
    private long diaryBookCoverFileId;

    /**
     * 日记本标题
     */
    private String diaryBookTitle;

    /**
     * 是否私有
     */
    @Deprecated
    private int isPrivate;

    /**
     * 是否为系统日记本
     */
    private int isSystem;


    private int diaryCount;

    /**
     * 日记本类型
     *
     * see {@link #PUBLIC_BOOK}
     * {@link #PRIVATE_BOOK}
     * {@link #COLLECT_BOOK}
     * {@link #DRAFT_BOOK}
     */
    private int diaryBookType = PUBLIC_BOOK;

    /**
     * 本地日记本使用的封面id
     */
    private int localDiaryBookCoverId;

    private BgmModel music;

    private UserInfo user;

    private int likeNum;

    /**
     * 推荐状态
     */
    public int recommendStatus;

    /**
     * 封面的绘制方式
     */
    private int renderType;

    private String thumbImgUrl;

    /**
     * 待上传的封面图片的本地路径
     */
    private String localCoverPath;

    /**
     * List item type; 18 unless a screen shows the book another way (60 as a detail header).
     */
    private int modelType = 18;

    /**
     * 是否是本地日记本
     */
    public boolean isLocalBook = false;

    /**
     * type is transient, so it is not written to or read from JSON and is separate from
     * diaryBookType.
     */
    private transient int type;

    public int getDiaryBookType() {
        return diaryBookType;
    }

    public void setDiaryBookType(int diaryBookType) {
        this.diaryBookType = diaryBookType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLocalDiaryBookCoverId() {
        return localDiaryBookCoverId;
    }

    public void setLocalDiaryBookCoverId(int localDiaryBookCoverId) {
        this.localDiaryBookCoverId = localDiaryBookCoverId;
    }

    public long getDiaryBookId() {
        return diaryBookId;
    }

    public void setDiaryBookId(long diaryBookId) {
        this.diaryBookId = diaryBookId;
    }

    public String getDiaryBookCover() {
        return diaryBookCover;
    }

    public void setDiaryBookCover(String diaryBookCover) {
        this.diaryBookCover = diaryBookCover;
    }

    public String getDiaryBookDesc() {
        return diaryBookDesc;
    }

    public void setDiaryBookDesc(String diaryBookDesc) {
        this.diaryBookDesc = diaryBookDesc;
    }

    public String getDiaryBookTitle() {
        return diaryBookTitle;
    }

    public void setDiaryBookTitle(String diaryBookTitle) {
        this.diaryBookTitle = diaryBookTitle;
    }

    /**
     * Returns the raw int flag, not a boolean, despite the is prefix.
     */
    @Deprecated
    public int isPrivate() {
        return isPrivate;
    }

    @Deprecated
    public void setPrivate(int aPrivate) {
        isPrivate = aPrivate;
    }

    public void setDiaryBookCoverFileId(long diaryBookCoverFileId) {
        this.diaryBookCoverFileId = diaryBookCoverFileId;
    }

    public long getDiaryBookCoverFileId() {
        return diaryBookCoverFileId;
    }

    /**
     * Lists only the id, cover, description, title and private flag; other fields are left out.
     */
    @Override
    public String toString() {
        return "DiaryBookModel{" +
                "diaryBookId=" + diaryBookId +
                ", diaryBookCover='" + diaryBookCover + '\'' +
                ", diaryBookDesc='" + diaryBookDesc + '\'' +
                ", diaryBookTitle='" + diaryBookTitle + '\'' +
                ", isPrivate=" + isPrivate +
                '}';
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    /**
     * The category name is the book title and may be null if no title was set.
     */
    @Override
    public String getTypeName() {
        return getDiaryBookTitle();
    }

    /**
     * The category id, material id and diary book id are all the same value.
     */
    @Override
    public long getTypeId() {
        return getDiaryBookId();
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public int getDiaryCount() {
        return diaryCount;
    }

    public void setDiaryCount(int diaryCount) {
        this.diaryCount = diaryCount;
    }

    /**
     * The category count is the number of diaries in the book.
     */
    @Override
    public int getCount() {
        return getDiaryCount();
    }

    @Override
    public long getMaterialId() {
        return getDiaryBookId();
    }

    /**
     * mSelected is not transient, so unlike type it is serialized with the book.
     */
    private boolean mSelected;

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * May be null when the book has no music.
     */
    public BgmModel getMusic() {
        return music;
    }

    public void setMusic(BgmModel m) {
        music = m;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getRenderType() {
        return renderType;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public String getLocalCoverPath() {
        return localCoverPath;
    }

    public void setLocalCoverPath(String localCoverPath) {
        this.localCoverPath = localCoverPath;
    }
}
