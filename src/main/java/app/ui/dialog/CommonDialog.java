/*
 * Builds a two-button confirmation dialog. The Builder writes the title, message, button texts,
 * flags and listeners into a Params object, and create hands that object to a new dialog. When the
 * dialog is created, BaseDialog calls onInitView, which copies Params into the views, and
 * onInitWindow, which centres and sizes the window. Button clicks reach onClick, which forwards
 * them to the matching listener with BUTTON_NEGATIVE or BUTTON_POSITIVE. Nothing here dismisses
 * the dialog on a click; the listener receives the dialog so it can do that.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.sysazo.tv.R;

/**
 * Common dialog
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {

    /**
     * These match DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE and are the values
     * onButtonClick receives as which.
     */
    public static final int BUTTON_POSITIVE = -1;
    public static final int BUTTON_NEGATIVE = -2;

    /**
     * This is the same object the Builder fills, and it is read only when onInitView runs, so
     * builder calls made after create but before the first show still take effect.
     */
    private Params params;

    private CommonDialog(Context context, Params params) {
        super(context);

        this.params = params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_dialog_view;
    }

    @Override
    public void onInitView(View view) {
        // The cancelable flag controls back-key dismissal and also decides the cancel button's
        // visibility below.
        setCancelable(Params.isCancelable(params));

        TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText(Params.getTitle(params));

        TextView tvDialogMsg = view.findViewById(R.id.tv_dialog_message);
        // A null or empty message hides the message view entirely.
        tvDialogMsg.setVisibility(TextUtils.isEmpty(Params.getMessage(params)) ? View.GONE : View.VISIBLE);
        tvDialogMsg.setText(Params.getMessage(params));

        TextView tvDialogCancel = view.findViewById(R.id.tv_dialog_cancel);
        // The texts replace the layout's button labels only when they are non-empty; otherwise the
        // layout's labels stay.
        if (!TextUtils.isEmpty(Params.getCancelText(params))) {
            tvDialogCancel.setText(Params.getCancelText(params));
        }

        TextView tvDialogSure = view.findViewById(R.id.tv_dialog_sure);
        if (!TextUtils.isEmpty(Params.getSureText(params))) {
            tvDialogSure.setText(Params.getSureText(params));
        }

        // The cancel button shows only when hideCancel is false and the dialog is cancelable. For
        // example, setCancelable(false) with hideCancel false still gives GONE, which leaves only
        // the sure button.
        tvDialogCancel.setVisibility(Params.isHideCancel(params) || !Params.isCancelable(params) ? View.GONE : View.VISIBLE);
        tvDialogSure.setVisibility(Params.isHideSure(params) ? View.GONE : View.VISIBLE);

        tvDialogCancel.setOnClickListener(this);
        // Both buttons share this listener, and onClick tells them apart by view id.
        tvDialogSure.setOnClickListener(this);

    }

    /**
     * The DialogAction hook does nothing for this dialog.
     */
    @Override
    public void onAction() {
    }

    @Override
    public void onInitWindow(Window dialogWindow) {
        super.onInitWindow(dialogWindow);
        // This local params holds the window's layout params and shadows the Params field.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The width is fixed from the dpi_255 dimension; the height is left untouched here.
        params.width = context.getResources().getDimensionPixelSize(R.dimen.dpi_255);
        // A null background removes the theme's window background, so only the inflated layout's
        // own background shows.
        dialogWindow.setBackgroundDrawable(null);
        dialogWindow.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // When the matching listener is null, a click does nothing.
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                if (Params.getNegativeListener(params) != null) {
                    Params.getNegativeListener(params).onButtonClick(this, BUTTON_NEGATIVE);
                }
                break;
            case R.id.tv_dialog_sure:
                if (Params.getPositiveListener(params) != null) {
                    Params.getPositiveListener(params).onButtonClick(this, BUTTON_POSITIVE);
                }
                break;
        }
    }

    public interface OnButtonClickListener {

        /**
         * Called when one of the buttons is clicked.
         *
         * @param dialog the dialog that received the click
         * @param which  the button that was clicked ({@link #BUTTON_POSITIVE}
         *               or {@link #BUTTON_NEGATIVE})
         */
        void onButtonClick(CommonDialog dialog, int which);
    }

    /**
     * Holds every setting behind static accessors that take the instance, and each setter returns
     * the value it stored. The constructor is private, so instances come from code inside
     * CommonDialog, here the Builder.
     */
    public static class Params {
        /**
         * These defaults give a cancelable dialog that shows both buttons.
         */
        private boolean cancelable = true;
        private boolean hideSure = false;
        private boolean hideCancel = false;
        private CharSequence title;
        private CharSequence message;
        private CharSequence cancelText;
        private CharSequence sureText;
        private boolean touchOutside;
        private OnButtonClickListener positiveListener;
        private OnButtonClickListener negativeListener;
        /**
         * The Builder uses this context to resolve string resource ids, and create uses it as the
         * dialog's context.
         */
        private Context context;

        private Params(Context context) {
            this.context = context;
        }

        public static boolean isCancelable(Params p) {
            return p.cancelable;
        }

        public static boolean setCancelable(Params p, boolean cancelable) {
            return p.cancelable = cancelable;
        }

        public static CharSequence getTitle(Params p) {
            return p.title;
        }

        public static Context getContext(Params p) {
            return p.context;
        }

        public static CharSequence setTitle(Params p, CharSequence title) {
            return p.title = title;
        }

        public static CharSequence getMessage(Params p) {
            return p.message;
        }

        public static CharSequence setMessage(Params p, CharSequence message) {
            return p.message = message;
        }

        public static CharSequence getCancelText(Params p) {
            return p.cancelText;
        }

        public static CharSequence setCancelText(Params p, CharSequence cancelText) {
            return p.cancelText = cancelText;
        }

        public static CharSequence getSureText(Params p) {
            return p.sureText;
        }

        public static CharSequence setSureText(Params p, CharSequence sureText) {
            return p.sureText = sureText;
        }

        public static boolean isHideCancel(Params p) {
            return p.hideCancel;
        }

        public static boolean setHideCancel(Params p, boolean hideCancel) {
            return p.hideCancel = hideCancel;
        }

        public static boolean isHideSure(Params p) {
            return p.hideSure;
        }

        public static boolean setHideSure(Params p, boolean hideSure) {
            return p.hideSure = hideSure;
        }

        public static OnButtonClickListener getPositiveListener(Params p) {
            return p.positiveListener;
        }

        public static OnButtonClickListener setPositiveListener(Params p, OnButtonClickListener positiveListener) {
            return p.positiveListener = positiveListener;
        }

        public static OnButtonClickListener getNegativeListener(Params p) {
            return p.negativeListener;
        }

        public static OnButtonClickListener setNegativeListener(Params p, OnButtonClickListener negativeListener) {
            return p.negativeListener = negativeListener;
        }
    }

    /**
     * Every setter returns this so calls chain, and a later call overwrites an earlier one for the
     * same field.
     */
    public static class Builder {
        private final Params params;

        public Builder(Context context) {
            params = new Params(context);
        }

        public Builder setTitle(@StringRes int titleId) {
            // The resource id is resolved to text at once through the Params context, not when the
            // dialog is shown.
            Params.setTitle(params, Params.getContext(params).getText(titleId));
            return this;
        }

        public Builder setTitle(CharSequence title) {
            Params.setTitle(params, title);
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            Params.setMessage(params, Params.getContext(params).getText(messageId));
            return this;
        }

        public Builder setMessage(CharSequence message) {
            Params.setMessage(params, message);
            return this;
        }

        /**
         * Sets the label and the callback together; a null or empty text keeps the layout's
         * default label.
         */
        public Builder setPositiveButton(CharSequence text, final OnButtonClickListener listener) {
            Params.setSureText(params, text);
            Params.setPositiveListener(params, listener);
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, final OnButtonClickListener listener) {
            Params.setSureText(params, Params.getContext(params).getText(textId));
            Params.setPositiveListener(params, listener);
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, final OnButtonClickListener listener) {
            Params.setCancelText(params, Params.getContext(params).getText(textId));
            Params.setNegativeListener(params, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final OnButtonClickListener listener) {
            Params.setCancelText(params, text);
            Params.setNegativeListener(params, listener);
            return this;
        }

        /**
         * Changes only the callback, so the layout's label or one set earlier stays.
         */
        public Builder setPositiveListener(final OnButtonClickListener listener) {
            Params.setPositiveListener(params, listener);
            return this;
        }

        public Builder setNegativeListener(final OnButtonClickListener listener) {
            Params.setNegativeListener(params, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            Params.setCancelable(params, cancelable);
            return this;
        }

        public Builder setHideSure(boolean hideSure) {
            Params.setHideSure(params, hideSure);
            return this;
        }

        public Builder setHideCancel(boolean hideCancel) {
            Params.setHideCancel(params, hideCancel);
            return this;
        }
        
        /**
         * Each call wraps the same Params in a new dialog, so dialogs from one builder share their
         * settings.
         */
        public CommonDialog create() {
            return new CommonDialog(Params.getContext(params), params);
        }

    }
}
