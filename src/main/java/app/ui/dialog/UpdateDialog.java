/*
 * Offers an app update and, when the user accepts, downloads and installs the package. The sure
 * button calls onConfirm on the listener and requests storage permissions. A grant closes the
 * dialog and starts the download, whose listener retries failures, compares the file's MD5 with
 * the expected value and opens the system installer on a match. In forced mode the dialog cannot
 * be cancelled, the cancel button is hidden, and back ends in listener.exit. onAction, from
 * DialogAction, cancels a running download.
 */
package app.ui.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.download.DownloadListener;
import app.download.Downloader;
import app.util.ActivityStack;
import app.util.FileUtils;
import app.util.Logger;
import app.util.ToastUtils;

import com.sysazo.tv.R;
import com.sysazo.tv.ui.dialog.TipDialogFragment;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

/**
 * 升级更新 Dialog
 */
public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    private String message;
    private UpdateListener listener;
    private boolean force;
    private String apkUrl;
    private String md5;

    private Downloader downloader;
    /**
     * Guards startDownload so that only the first granted permission result starts a download.
     */
    private boolean downloading;

    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, boolean force, String message, String apkUrl, String md5) {
        super(context);
        this.force = force;
        this.message = message;
        this.apkUrl = apkUrl;
        this.md5 = md5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_update_dialog;
    }

    @Override
    public void onInitView(View view) {
        super.onInitView(view);
        // A forced update cannot be cancelled by the back key; the key listener below handles back
        // instead.
        setCancelable(!force);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setText(message);

        TextView tvDialogCancel = view.findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogSure = view.findViewById(R.id.tv_dialog_sure);

        tvDialogCancel.setOnClickListener(this);
        tvDialogSure.setOnClickListener(this);

        if (force) {
            tvDialogCancel.setVisibility(View.GONE);
        }

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Key events that reach a hidden dialog are left unhandled.
                if (!isShowing()) {
                    return false;
                }
                // Only the release of back is handled, so one press and release cause a single
                // exit. In forced mode back is consumed even without a listener, and the dialog
                // stays open. In normal mode, returning false lets the default cancel run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (force) {
                        if (listener != null) {
                            dialog.dismiss();
                            listener.exit();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onAction() {
        cancelDownload();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                onCancel();
                break;
            case R.id.tv_dialog_sure:
                requestStoragePermission();
                break;
            default:
                break;
        }
    }

    private void requestStoragePermission() {
        if (listener != null) {
            listener.onConfirm(this);
        }
        // Any context other than a FragmentActivity throws ClassCastException at this cast.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        // requestEach emits one result per permission, so onPermissionResult runs once for read
        // and once for write.
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> onPermissionResult(permission));
    }

    private void onPermissionResult(Permission permission) throws Exception {
        Logger.info("granted:" + permission.granted + ",shouldShowRequestPermissionRationale:" + permission.shouldShowRequestPermissionRationale);
        // With both permissions granted, the second result also reaches startDownload, and the
        // downloading flag stops a second download.
        if (permission.granted) {
            // 权限已经被授予，开始下载
            startDownload();
        } else if (permission.shouldShowRequestPermissionRationale) {
            // 用户拒绝了该权限，但没有勾选“以后不再询问”
            Logger.info("shouldShowRequestPermissionRationale");
        } else {
            // 用户拒绝了该权限，并且点了“以后不再询问”。这时需要提示用户在设置界面为应用授权
            showPermissionTip();
            // Only the path where the user chose not to be asked again closes the dialog; after a
            // plain denial it stays open so the user can tap sure again.
            dismiss();
        }
    }

    private void startDownload() {
        if (downloading) {
            return;
        }
        // The dialog closes before the download starts, so later failures reach the user only
        // through toasts.
        dismiss();
        download(apkUrl);
    }

    private void download(String apkUrl) {
        downloading = true;
        downloader = Downloader.getInstance();
        // Every update is written to the same fixed path under the external storage root.
        String destPath = Environment.getExternalStorageDirectory() + "/HotTV/hot.apk";
        Logger.info("app download destPath path:" + destPath);
        // A one-element array lets the anonymous listener change the count. The same listener is
        // passed to each retry, so all attempts share this counter.
        final int[] retryCount = {0};
        downloader.download(apkUrl, new File(destPath), new DownloadListener() {
            @Override
            public void onSuccess(String url, File file) {
                // Installation goes ahead only when an md5 was supplied and it matches the file's.
                // An empty md5 or a mismatch goes through onFail, so it counts toward the retry
                // limit like a failed download.
                if (!TextUtils.isEmpty(md5) && md5.equals(FileUtils.getFileMd5(file.getAbsolutePath()))) {
                    // 安装应用
                    launchInstaller(file);
                } else {
                    onFail("File integrity check failed!");
                    ToastUtils.showToast(UpdateDialog.this.context.getString(R.string.file_integrity_failed));
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                Logger.error(msg);
                // 下载失败，重试5次
                retryCount[0]++;
                Logger.error("download app failed msg：" + msg + ",retry count:" + retryCount[0]);
                // The first download plus five retries makes six attempts. The sixth failure
                // raises the count to 6, which fails this check, so the dialog is dismissed and a
                // failure toast is shown.
                if (retryCount[0] <= 5) {
                    Downloader.getInstance().download(apkUrl, new File(destPath), this);
                } else {
                    UpdateDialog.this.dismiss();
                    ToastUtils.showToastRes(R.string.download_failed);
                }
            }
        });
    }

    private void launchInstaller(File file) {
        Logger.info("install apk:" + file.getAbsolutePath());

        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            // authority 需与配置文件中 FileProvider 的 authorities 属性一致
            Uri uri = FileProvider.getUriForFile(context, "com.sysazo.tv.fileprovider", file);//通过FileProvider创建一个content类型的Uri
            // The read grant lets the installer open this app's content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");  // 设置数据源和类型
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  // File对象转换成Uri
        }
        context.startActivity(intent);
    }

    private void onCancel() {
        // The dialog closes before the listener runs, so onCancel receives a dialog that is
        // already dismissed.
        dismiss();
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    private void showPermissionTip() {
        // With any other context no tip is shown.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            TipDialogFragment tipDialogFragment = TipDialogFragment.newInstance(activity.getString(R.string.permission_refuse_tip_title));
            tipDialogFragment.show(activity.getSupportFragmentManager(), "dialog_update_tip");
        }
    }

    private void cancelDownload() {
        // downloader stays null until a download starts, so cancelling before then does nothing.
        if (downloader != null) {
            downloader.cancel(apkUrl);
        }
    }

    /**
     * For the screens that show the dialog: leaving a forced update ends the app.
     */
    public static final UpdateListener EXIT_APP_LISTENER = new UpdateListener() {
        @Override
        public void onConfirm(Dialog dialog) {
        }

        @Override
        public void onCancel(Dialog dialog) {
        }

        @Override
        public void exit() {
            // Reached only when back is released on a forced dialog; onConfirm and onCancel do
            // nothing in this listener.
            ActivityStack.getInstance().exitApp();
        }
    };

    /**
     * onConfirm fires before the permission request, onCancel fires after the cancel button closes
     * the dialog, and exit fires only when back is released on a forced dialog.
     */
    public interface UpdateListener {
        /**
         * On confirm upgrade
         */
        void onConfirm(Dialog dialog);

        /**
         * Click upgrade cancel
         */
        void onCancel(Dialog dialog);

        /**
         * Mandatory upgrade exit app
         */
        void exit();
    }

}
