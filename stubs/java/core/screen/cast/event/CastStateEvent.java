/* Stand-in for the screen-cast library: a small working replacement written from this app's calls. */
package core.screen.cast.event;

import core.screen.cast.entity.AvtInfo;
import core.screen.cast.entity.RenderControlInfo;

/** Posted on EventBus with the selected renderer's state after each control call and while playing. */
public class CastStateEvent {

    private final AvtInfo           avtInfo;
    private final RenderControlInfo renderControlInfo;

    public CastStateEvent(AvtInfo avtInfo, RenderControlInfo renderControlInfo) {
        this.avtInfo = avtInfo;
        this.renderControlInfo = renderControlInfo;
    }

    public AvtInfo getAvtInfo() {
        return avtInfo;
    }

    public RenderControlInfo getRenderControlInfo() {
        return renderControlInfo;
    }
}
