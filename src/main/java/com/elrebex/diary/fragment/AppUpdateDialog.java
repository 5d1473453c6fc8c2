/*
 * Shows an update prompt filled from an AppUpdateModel and, when the progress bar is tapped,
 * downloads the APK while feeding percentages to the bar and an optional ProgressListener, then
 * hands the file to the system installer. The constructor builds the whole view at once. The
 * downloading flag is shared by the click handler and the download callbacks, so only one download
 * runs at a time. On success the dialog closes and openApkInstaller is launched; on error the bar
 * returns to its initial state so the user can tap again.
 */
package com.elrebex.diary.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.DownloadCallback;
import com.elrebex.diary.model.AppUpdateModel;
import com.elrebex.diary.model.BaseResponseAppUpdate;
import com.elrebex.diary.service.CustomProgressBar;
import com.elrebex.diary.util.ApkInstaller;

import java.io.File;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class AppUpdateDialog extends Dialog {
    private Context context;
    private ProgressListener progressListener;
    private boolean reportEnabled;

    TextView remarkText;
    TextView versionText;
    private CustomProgressBar progressBar;
    private TextView titleText;

    private AppUpdateModel updateModel;
    private File apkFile;
    /**
     * Set on tap and cleared in both download callbacks; while true, further taps on the bar are
     * ignored.
     */
    private boolean downloading = false;

    public AppUpdateDialog(Context context, AppUpdateModel updateModel, boolean reportEnabled) {
        super(context);
        this.context = context;
        this.updateModel = updateModel;
        this.reportEnabled = reportEnabled;
        initView();
    }

    private void startDownload() {
        progressBar.setProgress(0);
        String path = ApkInstaller.APK_DIR;

        File dir = new File(path);
        if (!dir.exists()) {
            // mkdir creates only the last directory level, so the parent of APK_DIR must already
            // exist.
            dir.mkdir();
        }

        // APK_DIR is joined to the file name with no separator added, so the constant itself must
        // end with one.
        String fileName = path + "new_version.apk";
        apkFile = new File(fileName);
        if (apkFile.exists()) {
            // Any earlier download is removed first, so the callback always writes a fresh file at
            // the same path.
            apkFile.delete();
        }
        ApiClient.getInstance().downloadWithProgress(updateModel.getApkUrl(), new DownloadCallback(fileName) {
            @Override
            public void onProgress(float percent, long bytesTotal, boolean done) {
                // percent is a fraction scaled to 0–100 and truncated, e.g. 0.375 becomes 37; the
                // listener receives the same value.
                progressBar.setProgress((int) (percent * 100f));
                if (progressListener != null) {
                    progressListener.onProgress((int) (percent * 100f));
                }
            }

            @Override
            public void onSuccess() {
                progressBar.setProgress(100);
                // The dialog closes before the installer starts; downloading is cleared
                // afterwards, though the closed dialog no longer takes taps.
                dismiss();
                openApkInstaller(context, apkFile);
                downloading = false;
            }

            @Override
            public void onError(String error) {
                downloading = false;
                // Puts the bar back into the same state and full value set in initView, turning it
                // back into a tappable button for a retry.
                progressBar.setState(101);
                progressBar.setProgress(100);
            }
        });
    }

    /**
     * Returns the launched intent, or null if building or starting it threw, in which case the
     * exception is only printed.
     */
    public static Intent openApkInstaller(Context context, File appFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                // From Android 7.0 a content URI from FileProvider is required instead of a file
                // URI; the authority is the package name plus this suffix and must match the
                // manifest entry. The read grant lets the installer open it.
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".bkfileprovider", appFile);//在AndroidManifest中的android:authorities值
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(appFile), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            String str = "e = " + e.toString() + "  appFile = " + appFile.toString();
        }
        return null;
    }

    private void initView() {
        View inflate = getLayoutInflater().inflate(R.layout.pop_dialog_app_update, null);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setContentView(inflate);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 88% of the screen width, e.g. 1080 px gives 950 px after truncation, with
        // the background dimmed to 0.8.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.88f);
        lp.dimAmount = 0.8f;
        window.setAttributes(lp);

        remarkText = (TextView) inflate.findViewById(R.id.tv_dialog_des);
        versionText = (TextView) inflate.findViewById(R.id.tv_version);
        progressBar = (CustomProgressBar) inflate.findViewById(R.id.progress_bar);
        titleText = (TextView) inflate.findViewById(R.id.tv_dialog_title);
        progressBar.setState(101);
        progressBar.setProgress(100);

        TextView closeText = (TextView) inflate.findViewById(R.id.tv_left_button);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // When the update is forced, closing the prompt ends the whole process instead of
                // returning to the app.
                if (updateModel.getForceUpgrade() == 1) {
                    System.exit(0);
                }
            }
        });

        if (updateModel.getVersionName() != null) {
            versionText.setText(updateModel.getVersionName());
        }

        if (updateModel.getRemark() != null) {
            remarkText.setText(updateModel.getRemark());
        }

        if (updateModel.getTitle() != null) {
            titleText.setText(updateModel.getTitle());
        }

        // Each text is replaced only when the model supplies a value, so null fields keep the
        // layout's defaults.
        if (updateModel.getBtnText() != null) {
            progressBar.setText(updateModel.getBtnText());
        }
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloading) {
                    return;
                }
                downloading = true;
                startDownload();
                // The bar's state changes after startDownload has already reset its progress to
                // zero.
                progressBar.setState(102);

                // When enabled, a call to checkAppUpdateCode with the package name, channel and
                // version code runs alongside the download, held in a CompositeSubscription local
                // to this click.
                if (reportEnabled) {
                    CompositeSubscription compositeSubscription = new CompositeSubscription();
                    compositeSubscription.add(ApiClient.getInstance().checkAppUpdateCode(context.getPackageName(), updateModel.getChannel(), updateModel.getVersionCode())
                            .subscribe(new Subscriber<BaseResponseAppUpdate<Integer>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    String errorText = "error e = " + e.toString();
                                }

                                @Override
                                public void onNext(BaseResponseAppUpdate<Integer> response) {
                                    String resultText = "s = " + response.getData() + "";
                                }
                            }));

                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Exceptions from the base dismiss are printed and swallowed, so dismissing from the
        // download callback cannot throw out of it.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void show() {
        try {
            // Exceptions from the base show are swallowed silently, so a failed show leaves no
            // trace.
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Receives the same truncated 0–100 value the bar shows, once per progress callback.
     */
    public interface ProgressListener {
        /**
         * 进度监听回调
         *
         * @param progress 进度百分比
         */
        void onProgress(int progress);
    }
}
