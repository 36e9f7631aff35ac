/*
 * Runs a password check through PwdCheckApi and reports either onCheckPassed or onCheckFailed to
 * the view. The view call is skipped when getView() is null.
 */
package app.pwdcheck;

import app.base.rx.BasePresenter;
import app.base.rx.ResponseObserver;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.CheckInfo;

public class PwdCheckPresenterImpl extends BasePresenter<PwdCheckContract.PwdCheckView> implements PwdCheckContract.PwdCheckPresenter {
    private PwdCheckApi api = new PwdCheckApi();

    @Override
    public void checkPassword(String password) {
        ResponseObserver<BaseResponse<CheckInfo>> observer = new ResponseObserver<BaseResponse<CheckInfo>>() {
            @Override
            public void onSuccess(BaseResponse<CheckInfo> checkInfoBaseResponse) {
                if (getView() != null) {
                    // Only status 1 passes; 0 or any other value fails with the server's msg text.
                    if (checkInfoBaseResponse.data.status == 1) {
                        getView().onCheckPassed();
                    } else {
                        getView().onCheckFailed(checkInfoBaseResponse.data.msg);
                    }
                }
            }

            // A server error is shown as a failed check carrying the error message, so the view
            // handles a rejected password and a failed request alike.
            @Override
            public void onServerError(int status, String errorMessage) {
                if (getView() != null) {
                    getView().onCheckFailed(errorMessage);
                }
            }
        };
        addDisposable(observer);

        api.checkPassword(password).subscribe(observer);
    }
}
