/* Stand-in for the screen-cast library: a small working replacement written from this app's calls. */
package core.screen.cast.callback;

/** Result of one control call, delivered on the main thread. */
public interface CastCallback {

    void onSuccess();

    void onFailure(int error, String msg);
}
