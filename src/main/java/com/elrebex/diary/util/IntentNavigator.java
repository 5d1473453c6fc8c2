/*
 * Static helpers that build Intents for the app's screens and start them. The screens are the
 * diary and note editors, user and profile pages, material detail, the market listing and
 * diary-book web pages. Editors opened for a result use request code 1014, material detail uses
 * 1010, and the diary model is passed under EXTRA_DIARY_MODEL. startActivityWithExtras and
 * startUserHome add FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity.
 */
package com.elrebex.diary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elrebex.diary.activity.DiaryActivity;
import com.elrebex.diary.activity.MusicDiaryBookWebActivity;
import com.elrebex.diary.activity.NewMaterialDetailActivity;
import com.elrebex.diary.activity.NoteEditActivity;
import com.elrebex.diary.activity.UserActivity;
import com.elrebex.diary.activity.UserHomeActivity;
import com.elrebex.diary.activity.WebViewActivity;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.io.Serializable;
import java.util.List;

public class IntentNavigator
{
    /**
     * 编辑日记
     */
    public static void startDiaryEdit(Activity activity, DiaryModel diaryModel)
    {
        // A null model opens nothing. Otherwise the type picks the editor: notes go to
        // NoteEditActivity, type 0 asks the user, and every other type goes to DiaryActivity.
        if(diaryModel == null)
        {
            return;
        }

        Intent intent = null;
        // 便签草稿
        if(diaryModel.getType() == DiaryModel.TYPE_NOTE)
        {
            intent = new Intent(activity, NoteEditActivity.class);
        }
        // 类型未知，让用户选择打开方式
        else if(diaryModel.getType() == 0)
        {
            // The dialog's left button opens the diary editor and the right one the note editor,
            // each with the same extra and request code. The method returns right after showing
            // it, so nothing starts until the user picks.
            BaseTipDialog tipDialog = new BaseTipDialog(activity);
            tipDialog.setTipTexts("当前草稿未知类型，请选择打开方式", "手账", "便签");
            tipDialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener()
            {
                @Override
                public void onLeftClick()
                {
                    Intent intent = new Intent(activity, DiaryActivity.class);
                    intent.putExtra("EXTRA_DIARY_MODEL", diaryModel);
                    activity.startActivityForResult(intent, 1014);
                }

                @Override
                public void onRightClick()
                {
                    Intent intent = new Intent(activity, NoteEditActivity.class);
                    intent.putExtra("EXTRA_DIARY_MODEL", diaryModel);
                    activity.startActivityForResult(intent, 1014);
                }
            });
            tipDialog.show();
            return;
        }
        // 日记草稿
        else
        {
            intent = new Intent(activity, DiaryActivity.class);
        }

        // This shared launch serves the two known types. intent is always set here because the
        // type-0 branch has already returned.
        intent.putExtra("EXTRA_DIARY_MODEL", diaryModel);
        activity.startActivityForResult(intent, 1014);
    }


    /**
     * 指定话题打开日记编辑
     */
    public static void startDiaryWithTopic(Activity activity, DiaryModel diaryModel, String topicName, long topicId)
    {
        Intent intent = new Intent(activity, DiaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DIARY_MODEL", diaryModel);
        bundle.putString("EXTRA_TOPIC_NAME", topicName);
        bundle.putLong("EXTRA_TOPIC_ID", topicId);
        intent.putExtras(bundle);
        // Started without a result, unlike the other diary editor launches in this class.
        activity.startActivity(intent);
    }

    /**
     * 是否以模板方式打开
     */
    public static void startDiaryWithTemplateFlag(Activity activity, DiaryModel diaryModel, boolean withTemplate, Bundle bundle)
    {
        Intent intent = new Intent(activity, DiaryActivity.class);
        intent.putExtra("EXTRA_DIARY_MODEL", diaryModel);
        intent.putExtra("EXTRA_IS_TEMPLATE", withTemplate);
        // Extras from the bundle are copied after the model and template flag, so a bundle holding
        // either of those keys replaces its value.
        if(bundle != null)
        {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, 1014);
    }

    public static void startActivity(Context context,Class cls)
    {
        startActivityWithExtras(context,cls,null);
    }

    public static void startActivityWithExtras(Context context, Class cls,Bundle bundle)
    {
        Intent intent = new Intent(context,cls);
        if(bundle != null)
        {
            intent.putExtras(bundle);
        }

        // Android requires FLAG_ACTIVITY_NEW_TASK when a non-Activity context starts an activity,
        // and startActivity throws without it.
        if(!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startUserActivityForResult(Activity activity, boolean isLogin, int status)
    {
        // Shows a login toast when no user is logged in, then opens UserActivity either way with
        // the login flag and status as extras.
        if(!UserManager.getInstance().isLoggedIn())
        {
            ToastUtil.show("请先登录~");
        }
        Intent intent = new Intent(activity, UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", isLogin);
        bundle.putInt("status", status);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startUserActivity(Context context, boolean isLogin)
    {
        // Same login toast as above, and only the login flag is passed.
        if(!UserManager.getInstance().isLoggedIn())
        {
            ToastUtil.show("请先登录~");
        }
        Intent intent = new Intent(context,UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("login",isLogin);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openMarket(Context context)
    {
        try
        {
            // Opens this app's listing through the market: scheme. Any exception, such as no app
            // handling the URI, is caught and printed so the caller carries on.
            String str = "market://details?id=" + context.getPackageName();
            Intent localIntent = new Intent("android.intent.action.VIEW");
            localIntent.setData(Uri.parse(str));
            context.startActivity(localIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void startUserHome(Context context, long userId)
    {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra("EXTRA_USER_ID", userId);
        // The flag is added only for non-Activity contexts, as in startActivityWithExtras.
        if(!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startUserHomeWithInfo(Context context, UserInfo userInfo)
    {
        if(userInfo == null)
        {
            return;
        }
        startUserHome(context, userInfo.getId());
    }

    /**
     * 启动素材详情页
     */
    public static void startMaterialDetail(Context context, List<IModel> materialList, int position, boolean isInDiaryEditMode)
    {
        // Null or empty lists open nothing. The list is cast to Serializable, so it must be a
        // serializable implementation such as ArrayList. context must be an Activity because the
        // result is requested through it.
        if (null == materialList || materialList.isEmpty())
        {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_IN_DIARY_EDIT_MODE", isInDiaryEditMode);
        bundle.putSerializable("material_list", (Serializable) materialList);
        bundle.putInt("material_position", position);
        Intent intent = new Intent(context, NewMaterialDetailActivity.class);
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent, 1010);
    }

    /**
     * 根据日记找到对应日记本，并跳转到WEB日记本详情页
     */
    public static void startDiaryBookWebByDiary(Context context, DiaryModel diary){
        if (null == diary){
            return;
        }
        DiaryBookModel diaryBook = null;
        // Searches the cached diary books one by one for the diary's book id. With no match,
        // diaryBook stays null and startDiaryBookWebWithDiary returns without opening anything.
        List<DiaryBookModel> diaryBooks = DiaryBookManager.getInstance().getDiaryBooks();
        for (DiaryBookModel tempDiaryBook: diaryBooks) {
            if (diary.getDiaryBookId() == tempDiaryBook.getDiaryBookId()){
                diaryBook = tempDiaryBook;
                break;
            }
        }
        startDiaryBookWebWithDiary(context, diaryBook, diary.getDiaryId());
    }

    /**
     * 启动WEB日记本详情页
     */
    public static void startDiaryBookWeb(Context context, DiaryBookModel diaryBook){
        startDiaryBookWebWithDiary(context, diaryBook, 0);
    }

    /**
     * 启动WEB日记本详情页并跳转到指定日记
     */
    public static void startDiaryBookWebWithDiary(Context context, DiaryBookModel diaryBook, long diaryId){
        // A null book opens nothing. The URL comes from WebUrls with the book id and diary id,
        // which is 0 when called from startDiaryBookWeb. The title bar is turned off and the book
        // model goes along as an extra.
        if(null == diaryBook)
        {
            return;
        }
        Intent intent = new Intent(context, MusicDiaryBookWebActivity.class);
        intent.putExtra("KEY_URL", WebUrls.getDiaryBookUrlWithDiary(diaryBook.getDiaryBookId(), diaryId));
        intent.putExtra("KEY_SHOW_TITLE_BAR", false);
        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", diaryBook);
        context.startActivity(intent);
    }

    /**
     * 启动日记本相关网页
     */
    public static void startDiaryBookWebView(Context context,long diaryBookId)
    {
        // 启动webView界面
        Intent intent = new Intent(context, WebViewActivity.class);
        // The goods-list URL takes no arguments, so the book id reaches WebViewActivity only
        // through the EXTRA_DIARY_BOOK_ID extra.
        intent.putExtra("KEY_URL", WebUrls.getDiaryBookGoodsListUrl());
        intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookId);
        context.startActivity(intent);
    }
}
