package com.elrebex.diary.activity;

/**
 * The diary editor, opened with EXTRA_DIARY_MODEL (and EXTRA_IS_TEMPLATE, EXTRA_TOPIC_NAME,
 * EXTRA_TOPIC_ID) by IntentNavigator, the template pages and the reward flow.
 *
 * Only the class is in the build so far, for the start path's navigators and crash handler that
 * name it; its editing surface (DiaryActivity_ViewBinding's views hosting DiaryEditorPresenter)
 * comes with the editor's own work, as the README says.
 */
public class DiaryActivity extends BaseActivity {
}
