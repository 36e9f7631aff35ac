package app.ui.dialog;

/**
 * Dialog action
 */
public interface DialogAction {
    void onAction();
}
