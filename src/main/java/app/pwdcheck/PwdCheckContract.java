/*
 * Pairs the password-check view, which hears pass or fail, with the presenter that runs the check.
 */
package app.pwdcheck;

import app.base.contract.ViewContract;

public interface PwdCheckContract {

    interface PwdCheckView extends ViewContract.View2 {
        void onCheckFailed(String msg);

        void onCheckPassed();
    }

    interface PwdCheckPresenter extends ViewContract.Presenter<PwdCheckView> {
        void checkPassword(String password);
    }
}
