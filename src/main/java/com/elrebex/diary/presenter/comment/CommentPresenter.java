/*
 * Presents the comment UI of a host activity and runs the comment network calls. showMoreMenu
 * opens a popup whose choices go through onItemClick. Reply opens the input window, report opens a
 * dialog that leads to reportComment, and delete confirms and then calls deleteComment, which ends
 * in onDiscussDeleted. Sending goes from onCommentSend to sendComment, which picks the recipient,
 * parent id and type, then to sendCommentRequest, which picks the diary id, then to submitReply.
 * The keyboard listener registered at construction scrolls the host's header view to keep the
 * input window in sight. It shares scrollOffset, keyboardOffset and the inputVisible flag with the
 * input window's dismiss handling.
 */
package com.elrebex.diary.presenter.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.ActivityView;
import com.elrebex.diary.model.DynamicModel;
import com.elrebex.diary.presenter.BasePresenter;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.ui.dialog.CommentInputWindow;
import com.elrebex.diary.ui.dialog.OptionPopup;
import com.elrebex.diary.ui.dialog.ReportDialog;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.KeyboardHelper;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.io.IOException;

import okhttp3.ResponseBody;

public class CommentPresenter extends BasePresenter implements CommentInputWindow.OnCommentSendListener, OptionPopup.OptionListener, ReportDialog.OnReportListener, KeyboardHelper.KeyboardListener {
    protected ActivityView host;

    private CommentInputWindow  inputWindow;
    private OptionPopup  moreMenu;
    private ReportDialog reportDialog;
    /**
     * True only while the input window was opened with openKeyboard set. It is cleared on dismiss,
     * and both keyboard callbacks do nothing while it is false.
     */
    private boolean inputVisible = false;
    /**
     * Set by callers and subtracted from the computed header scroll. Reset to 0 when the input
     * window is dismissed.
     */
    private int scrollOffset;
    /**
     * Holds the navigation bar height while the keyboard is shown and 0 after it hides. It is
     * subtracted in onKeyboardVisibilityChanged.
     */
    private int keyboardOffset;

    /**
     * In the code shown it is only read, through getMode.
     */
    protected int mode;

    public CommentPresenter(ActivityView host) {
        this.host = host;
        // Registers for keyboard events for as long as the host activity lives.
        KeyboardHelper.addKeyboardListener(host.getActivity(), this);
    }

    private void dismissReportDialog() {
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
    }

    /**
     * -1 marks an item that is neither kind of comment, and such an item is never treated as the
     * user's own. Otherwise ownership is the comment's user id matching the logged-in user id.
     */
    private boolean isOwnComment(IModel item) {
        long commentUserId = -1;
        if (item instanceof CommentModel) {
            commentUserId = ((CommentModel) item).getUserId();
        } else if (item instanceof ReplyCommentModel) {
            commentUserId = ((ReplyCommentModel) item).getUserId();
        }

        if (commentUserId == -1) {
            return false;
        } else {
            return commentUserId == UserManager.getInstance().getUserId();
        }
    }

    /**
     * Only the right-hand button deletes. The left-hand one just closes the dialog.
     */
    private void confirmDelete(final IModel item) {
        BaseTipDialog tipDialog = new BaseTipDialog(host.getActivity());
        tipDialog.setTipTexts("确定删除该评论吗？", "取消", "删除");
        tipDialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                deleteComment(item);
            }
        });
        tipDialog.show();
    }

    private void showReportDialog(IModel item) {
        // The report dialog is created once and reused, with this presenter as its listener.
        if (reportDialog == null) {
            reportDialog = new ReportDialog(host.getActivity(), R.style.BaseTipDialogStyle, R.layout.dialog_report);
            reportDialog.setListener(this);
        }

        reportDialog.showWithModel(item);
    }

    /**
     * Type is 2 only when replying to a ReplyCommentModel and 1 otherwise. A parent id is set only
     * for comment and reply targets and stays null for diary, diary book and dynamic targets. Any
     * other type shows a toast and throws.
     */
    private void sendComment(String commentText, IModel model) {
        UserInfo replyUser = null;
        Long parentId = null;
        int type = 1;
        if (model instanceof CommentModel) {
            CommentModel commentModel = (CommentModel) model;
            replyUser = commentModel.getUser();
            parentId = commentModel.getDiscussId();
            type = 1;
        } else if (model instanceof ReplyCommentModel) {
            ReplyCommentModel replyModel = (ReplyCommentModel) model;
            replyUser = replyModel.getUser();
            parentId = replyModel.getParentDiscussId();
            type = 2;
        } else if (model instanceof DiaryModel) {
            replyUser = ((DiaryModel) model).getUser();
            type = 1;
        } else  if (model instanceof DiaryBookModel) {
            replyUser = ((DiaryBookModel) model).getUser();
            type = 1;
        } else if (model instanceof DynamicModel) {
            replyUser = ((DynamicModel) model).user;
            type = 1;
        } else {
            ToastUtil.show("参数错误");
            throw new IllegalArgumentException("model type error");
        }

        // A target without a user is sent with recipient id 0.
        long toUserId = replyUser != null ? replyUser.getId() : 0;
        // sendCommentRequest accepts only comment, reply and diary targets. Diary book and dynamic
        // targets that get past this method reach its throwing branch.
        sendCommentRequest(model, commentText, toUserId, parentId, type);
    }

    /**
     * Returns whether a showing window was actually dismissed, so a caller can tell whether the
     * event was used.
     */
    public boolean dismissInputWindow() {
        if (inputWindow != null && inputWindow.isShowing()) {
            inputWindow.dismiss();
            return true;
        } else {
            return false;
        }
    }

    public void dismissMoreMenu() {
        if (moreMenu != null && moreMenu.isShowing()) {
            moreMenu.dismiss();
        }
    }

    public int getMode() {
        return mode;
    }

    public void reportComment(IModel item, int type) {
        long discussId = 0L;
        if (item instanceof CommentModel) {
            discussId = ((CommentModel) item).getDiscussId();
        } else if (item instanceof ReplyCommentModel) {
            discussId = ((ReplyCommentModel) item).getDiscussId();
        }

        // An id of 0 means the item was not a comment or reply, or had no id. A toast is shown and
        // no request is sent.
        if (discussId == 0) {
            ToastUtil.show("评论ID 参数错误");
            return;
        }

        // The report goes through reportDiscuss with the comment id and report type, and only
        // status 200 counts as success.
        addSubscription(ApiClient.getInstance().reportDiscuss(discussId, type)
                .subscribe(new ApiErrorSubscriber<BaseResponse<Integer>>() {
                    @Override
                    public void onNext(BaseResponse<Integer> integerBaseResponse) {
                        // Any other status shows the server's message instead.
                        if (integerBaseResponse.getStatus() == 200) {
                            ToastUtil.show("举报成功");
                        } else {
                            ToastUtil.show(integerBaseResponse.getMessage());
                        }
                    }
                }));
    }

    public void setScrollOffset(int offset) {
        scrollOffset = offset;
    }

    public void setKeyboardOffset(int offset) {
        this.keyboardOffset = offset;
    }

    public void showInput(IModel replyTarget) {
        // Opens without marking the input as visible, so keyboard events then cause no scrolling.
        showInputWindow(replyTarget, false);
    }

    public void showInputWindow(IModel replyTarget, boolean openKeyboard) {
        inputVisible = openKeyboard;
        Activity activity = host.getActivity();
        // The window and its dismiss listener are created only once. The listener resets the
        // header scroll, scrollOffset and inputVisible each time the window closes.
        if (inputWindow == null) {
            inputWindow = new CommentInputWindow(activity);
            inputWindow.setSendListener(this);
            inputWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    host.getHeaderView().scrollTo(0, 0);
                    scrollOffset = 0;
                    inputVisible = false;
                }
            });
        }

        // Anchored to the activity's decor view, with the reply target handed to the window and
        // returned in onCommentSend.
        inputWindow.showCommentInput(activity.getWindow().getDecorView(), replyTarget);
    }

    public void showMoreMenu(IModel item, boolean showDelete) {
        Context context = host.getActivity().getApplicationContext();
        String comment = context.getString(R.string.replay_comment);
        String report = context.getString(R.string.report_comment);
        String delete = context.getString(R.string.delete);
        // The popup is built once with all three items, each tagged with its own label. Later
        // calls only show or hide items.
        if (moreMenu == null) {
            OptionPopup.Builder builder = new OptionPopup.Builder(host.getActivity());
            builder.addItemWithTag(comment, comment);
            builder.addItemWithTag(delete, delete);
            builder.addItemWithTag(report, report);
            builder.showCancel(true);
            builder.setListener(this);
            moreMenu = builder.build();
        }

        // Delete appears when the caller allows it or the comment is the user's own. Report is
        // hidden for one's own comments. For another user's comment with showDelete true, both
        // delete and report show.
        if (showDelete || isOwnComment(item)) {
            moreMenu.showItem(delete);
        } else {
            moreMenu.hideItem(delete);
        }

        if (isOwnComment(item)) {
            moreMenu.hideItem(report);
        } else {
            moreMenu.showItem(report);
        }


        // The item is kept as the selection tag and comes back as the tag argument of onItemClick.
        moreMenu.setSelectionTag(item);
        moreMenu.showWithAnimation();
    }

    @Override
    public void onItemClick(OptionPopup popup, String item, int position, Object tag) {
        // Choices are matched by comparing labels with the same string resources used to build the
        // popup, so the three labels must differ. A tag that is not an IModel is ignored.
        if (!(tag instanceof IModel)) {
            return;
        }

        Context context = host.getActivity().getApplicationContext();
        dismissMoreMenu();
        if (context.getString(R.string.replay_comment).equals(item)) {
            // Replying opens with the keyboard flag set, so the keyboard callbacks will scroll the
            // header.
            showInputWindow((IModel) tag, true);
        } else if (context.getString(R.string.report_comment).equals(item)) {
            showReportDialog((IModel) tag);
        } else if (context.getString(R.string.delete).equals(item)) {
            confirmDelete((IModel) tag);
        }
    }

    @Override
    public void onCancel() {
        dismissMoreMenu();
    }

    @Override
    public void onCommentSend(String comment, IModel replyTarget) {
        // Empty text is ignored and the window stays open. Otherwise the window closes before the
        // request starts.
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        dismissInputWindow();
        sendComment(comment, replyTarget);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onReport(IModel target, int type, String diaryDetail) {
        // The dialog closes first, then the report is sent. The diaryDetail text is not forwarded.
        dismissReportDialog();
        reportComment(target, type);
    }

    @Override
    public void onKeyboardToggled(boolean isShow) {
        if (!inputVisible) {
            return;
        }

        // Moves the header by the navigation bar height. For example, with a bar of 126 and
        // scrollY 300, the header scrolls to 426 on show and back to 300 on hide.
        int offset = DensityUtil.getNavigationBarHeight(host.getActivity());
        View rootView = host.getHeaderView();
        int scrollY = rootView.getScrollY();
        if (isShow) {
            keyboardOffset = offset;
            rootView.scrollTo(0, scrollY + offset);
        } else {
            keyboardOffset = 0;
            rootView.scrollTo(0, scrollY - offset);
        }
    }

    @Override
    public void onKeyboardHeightChanged(int i) {

    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isShow, int keyboardHeight) {
        if (!inputVisible) {
            return;
        }
        if (inputWindow == null || !inputWindow.isShowing()) {
            return;
        }

        // Starts from the input window's height. When the keyboard shows, it adds the keyboard
        // height and subtracts the status bar and keyboardOffset. For example, 150 + 800 - 60 -
        // 126 = 764. With scrollOffset 200, the header scrolls to 564, and with scrollOffset 764
        // or more it scrolls to 0.
        int offset = inputWindow.getRootView().getHeight();
        View view = host.getHeaderView();
        if (isShow) {
            offset = offset + keyboardHeight - DensityUtil.getStatusBarHeight() - keyboardOffset;
        }

        if (scrollOffset >= offset) {
            view.scrollTo(0, 0);
        } else {
            view.scrollTo(0, offset - scrollOffset);
        }
    }

    @Override
    public void clearSubscriptions() {
        // Removing the dismiss listener keeps a later dismiss from scrolling the host or changing
        // state after cleanup.
        super.clearSubscriptions();
        if (inputWindow != null) {
            inputWindow.setOnDismissListener(null);
        }
    }

    public void sendCommentRequest(IModel replyTarget, String commentText, long toUserId, Long parentId, int type) {
        // Only comment, reply and diary targets have a diary id here. The request always goes
        // through submitReply, not submitDiscuss or submitSubReply.
        long diaryId;
        if (replyTarget instanceof CommentModel) {
            diaryId = ((CommentModel) replyTarget).getDiaryId();
        } else if (replyTarget instanceof ReplyCommentModel) {
            diaryId = ((ReplyCommentModel) replyTarget).getDiaryId();
        } else if (replyTarget instanceof DiaryModel) {
            diaryId = ((DiaryModel) replyTarget).getDiaryId();
        } else {
            ToastUtil.show("参数错误");
            throw new IllegalArgumentException("model type error");
        }

        submitReply(replyTarget, diaryId, commentText, toUserId, parentId, type);
    }

    public void submitDiscuss(final IModel replyTarget, long diaryId, String commentText, long toUserId, Long parentId, final int type) {
        // Posts through postDiscuss. A null body goes to onError, and otherwise the raw body text
        // and the target are passed to host.onItemUpdated. A read failure is only printed, so the
        // host is not updated.
        addSubscription(ApiClient.getInstance().postDiscuss(diaryId, commentText, toUserId, parentId, type)
                .subscribe(new ApiErrorSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (responseBody == null) {
                            onError(new Throwable("response error"));
                            return;
                        }

                        try {
                            String response = responseBody.string();
                            host.onItemUpdated(response, replyTarget);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    public void submitReply(final IModel replyTarget, long diaryId, String commentText, long toUserId, Long parentId, final int type) {
        // Same handling as submitDiscuss, but posts through postReply. This is the path every sent
        // comment takes.
        addSubscription(ApiClient.getInstance().postReply(diaryId, commentText, toUserId, parentId, type)
                .subscribe(new ApiErrorSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (responseBody == null) {
                            onError(new Throwable("response error"));
                            return;
                        }

                        try {
                            String response = responseBody.string();
                            host.onItemUpdated(response, replyTarget);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    public void submitSubReply(final IModel replyTarget, long diaryId, String commentText, long toUserId, Long parentId, final int type) {
        // Same handling as submitDiscuss, but posts through postSubReply.
        addSubscription(ApiClient.getInstance().postSubReply(diaryId, commentText, toUserId, parentId, type)
                .subscribe(new ApiErrorSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (responseBody == null) {
                            onError(new Throwable("response error"));
                            return;
                        }

                        try {
                            String response = responseBody.string();
                            host.onItemUpdated(response, replyTarget);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    public void deleteComment(IModel item) {
        long discussId = 0;
        if (item instanceof CommentModel) {
            discussId = ((CommentModel) item).getDiscussId();
        } else if (item instanceof ReplyCommentModel) {
            discussId = ((ReplyCommentModel) item).getDiscussId();
        }

        if (discussId == 0) {
            ToastUtil.show("删除失败: 参数错误");
            return;
        }

        // A final copy lets the anonymous subscriber report which comment was removed.
        final long commentId = discussId;
        addSubscription(ApiClient.getInstance().deleteDiscuss(discussId)
                .subscribe(new ApiErrorSubscriber<BaseResponse<Integer>>() {
                    @Override
                    public void onNext(BaseResponse<Integer> response) {
                        // A null or unsuccessful response returns without a toast or callback.
                        // Only a successful one shows the toast and calls onDiscussDeleted.
                        if (response == null || !response.isSucceed()) {
                            return;
                        }

                        ToastUtil.show("删除成功");
                        onDiscussDeleted(commentId);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Network and API errors show a toast with the throwable's message after
                        // the base handling.
                        ToastUtil.show("删除失败: " + throwable.getMessage());
                    }
                }));
    }

    // Subclasses override this to handle a deleted comment.
    protected void onDiscussDeleted(long id) {
        // throw null raises a NullPointerException, so a successful delete reaches an exception
        // unless a subclass replaces this without calling super.
        throw null;
    }
}
