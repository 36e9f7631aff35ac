/* Stand-in for the screen-cast library: a small working replacement written from this app's calls. */
package core.screen.cast.entity;

/** RenderingControl report: volume 0..100 and mute flag. */
public class RenderControlInfo {

    private final int     volume;
    private final boolean mute;

    public RenderControlInfo(int volume, boolean mute) {
        this.volume = volume;
        this.mute = mute;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isMute() {
        return mute;
    }
}
