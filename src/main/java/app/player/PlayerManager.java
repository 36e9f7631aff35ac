package app.player;

import android.content.Context;

import app.player.api.MediaSource;
import app.player.api.Player;
import app.player.api.PlayerConfig;
import app.player.api.PlayerListener;
import app.player.api.Subtitle;
import app.player.api2.DataSource;
import app.player.api2.PlayerViewConfig;
import app.player2.PlayerProvider;
import app.player2.track.PlayerTrackSelector;

/**
 * Makes the players of the live screen: each is a player of the PlayerProvider layer, seen
 * through the app.player.api interfaces.
 */
public class PlayerManager {
    private static PlayerManager instance;

    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    private PlayerManager() {
    }

    /**
     * playerType is a PlayerDefaults type code.
     */
    public Player createPlayer(Context context, PlayerListener listener, int playerType, PlayerConfig config) {
        app.player.api2.Player player = PlayerProvider.getInstance().create(context, new ListenerBridge(listener),
                playerType, new PlayerViewConfig(config.getSurfaceView()));
        return new ProvidedPlayer(player, listener);
    }

    private static class ProvidedPlayer implements Player {
        private final app.player.api2.Player player;
        private final PlayerListener listener;

        ProvidedPlayer(app.player.api2.Player player, PlayerListener listener) {
            this.player = player;
            this.listener = listener;
        }

        /**
         * The listener hears onStartPlay before the source is handed on, so an error the player
         * reports at once comes after it.
         */
        @Override
        public void setMediaSource(MediaSource mediaSource) {
            listener.onStartPlay();
            player.setDataSource(new DataSource(mediaSource.getUrl()));
        }

        @Override
        public void pause() {
            player.pause();
        }

        @Override
        public void stop() {
            player.stop();
        }

        @Override
        public int getVideoWidth() {
            return player.getVideoWidth();
        }

        @Override
        public int getVideoHeight() {
            return player.getVideoHeight();
        }

        @Override
        public PlayerTrackSelector getStatistics() {
            return player.getTrackSelector();
        }
    }

    /**
     * Passes the provider player's events on; the first frame is ready when the player is
     * prepared.
     */
    private static class ListenerBridge implements app.player.api2.PlayerListener {
        private final PlayerListener listener;

        ListenerBridge(PlayerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCompletion() {
            listener.onCompletion();
        }

        @Override
        public void onError(Exception e, int code) {
            listener.onError(e, code);
        }

        @Override
        public void onSubtitle(app.player.api2.Subtitle subtitle) {
            listener.onSubtitleChanged(new Subtitle(subtitle == null ? "" : subtitle.getText()));
        }

        @Override
        public void onBufferingStart() {
            listener.onBufferingStart();
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            listener.onVideoSizeChanged(width, height);
        }

        @Override
        public void onBufferingEnd() {
            listener.onBufferingEnd();
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onStart() {
            listener.onStart();
        }

        @Override
        public void onStop() {
            listener.onStop();
        }

        @Override
        public void onPrepared() {
            listener.onFirstFrameRendered();
        }
    }
}
