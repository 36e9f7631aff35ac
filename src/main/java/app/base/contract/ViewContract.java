package app.base.contract;

/**
 * The view and presenter roles of the app's MVP screens.
 */
public interface ViewContract {

    interface View2 {
    }

    interface Presenter<V extends View2> {
        void attachView(V view);

        void detachView();
    }
}
