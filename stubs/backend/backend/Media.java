/*
 * Stand-in back end: the files it serves over plain GET, made in Java from the data and the path:
 * media (WAV tones), subtitles (SRT), images (solid PNG), speed-test files and the update file.
 * See BackEnd.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Media {

    private static final Pattern SPEED = Pattern.compile("/speed/(\\d+)([km])\\.bin");

    private Media() {
    }

    /** The body for a GET of this path, or null when there is none. */
    static byte[] make(JsonObject d, String path) {
        Matcher speed = SPEED.matcher(path);
        if (speed.matches()) {
            byte[] bytes = new byte[Integer.parseInt(speed.group(1)) * (speed.group(2).equals("m") ? 1 << 20 : 1 << 10)];
            new Random(bytes.length).nextBytes(bytes);
            return bytes;
        }
        if (path.endsWith(".png")) {
            return png(path.contains("/banner/") ? 64 : 36, path.contains("/banner/") ? 36 : 52, path.hashCode() & 0xffffff);
        }
        if (path.startsWith("/files/")) {
            for (Map.Entry<String, JsonElement> app : d.getAsJsonObject("apps").entrySet()) {
                if (path.equals("/files/" + Api.str(app.getValue().getAsJsonObject(), "file"))) {
                    return appFile(app.getValue().getAsJsonObject());
                }
            }
            return null;
        }
        String[] named = named(d).get(path);
        if (named == null || !named[1].isEmpty()) {
            return null;
        }
        JsonObject media = d.getAsJsonObject("media");
        int seconds = media.get("seconds").getAsInt();
        return path.endsWith(".wav") ? wav(seconds, media.get("sample_rate").getAsInt(), path.hashCode())
                : path.endsWith(".srt") ? srt(named[0], seconds) : null;
    }

    /** A source the data marks "offline": true is answered with 404. */
    static boolean offline(JsonObject d, String path) {
        String[] named = named(d).get(path);
        return named != null && !named[1].isEmpty();
    }

    /**
     * The paths of the URLs the data names (episode sources and subtitles, live sources), each
     * with its cue text and its offline mark ("" when it works).
     */
    private static Map<String, String[]> named(JsonObject d) {
        Map<String, String[]> named = new HashMap<>();
        for (JsonObject v : Api.videos(d)) {
            for (JsonElement f : Api.features(d, v)) {
                for (JsonElement u : f.getAsJsonObject().getAsJsonArray("urls")) {
                    JsonObject url = u.getAsJsonObject();
                    put(named, url, "source", Api.str(v, "title"));
                    for (JsonElement s : url.has("sub") ? url.getAsJsonArray("sub") : new JsonArray()) {
                        put(named, s.getAsJsonObject(), "sub_source", Api.str(v, "title") + " " + Api.str(url, "title")
                                + " (" + Api.str(s.getAsJsonObject(), "sub_name") + ")");
                    }
                }
            }
        }
        for (JsonElement c : d.getAsJsonArray("live")) {
            for (JsonElement channel : c.getAsJsonObject().getAsJsonArray("contents")) {
                for (JsonElement url : channel.getAsJsonObject().getAsJsonArray("live_urls")) {
                    put(named, url.getAsJsonObject(), "url", Api.str(channel.getAsJsonObject(), "channelName"));
                }
            }
        }
        return named;
    }

    private static void put(Map<String, String[]> named, JsonObject o, String field, String text) {
        boolean offline = o.has("offline") && o.get("offline").getAsBoolean();
        named.put(path(Api.str(o, field)), new String[] {text, offline ? "offline" : ""});
    }

    private static String path(String url) {
        try {
            return URI.create(url).getPath();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The bytes-per-second limit of the route line at this host, 0 for none. */
    static long rate(JsonObject d, String host) {
        for (JsonElement e : d.getAsJsonObject("routes").getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            if (Api.str(line, "host").equalsIgnoreCase(host) && line.has("bytes_per_second")) {
                return line.get("bytes_per_second").getAsLong();
            }
        }
        return 0;
    }

    static String type(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        for (String t : ("wav=audio/wav srt=application/x-subrip m3u8=application/vnd.apple.mpegurl ts=video/mp2t "
                + "mp4=video/mp4 png=image/png apk=application/vnd.android.package-archive").split(" ")) {
            if (t.startsWith(ext + "=")) {
                return t.substring(ext.length() + 1);
            }
        }
        return "application/octet-stream";
    }

    /** The update file: size_kb KB of bytes fixed by the file's name. */
    static byte[] appFile(JsonObject app) {
        byte[] bytes = new byte[app.get("size_kb").getAsInt() * 1024];
        new Random(Api.str(app, "file").hashCode()).nextBytes(bytes);
        return bytes;
    }

    /** PCM 16-bit mono: a tone whose pitch follows the seed. */
    static byte[] wav(int seconds, int rate, int seed) {
        int samples = seconds * rate;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        double hz = 220 + Math.floorMod(seed, 8) * 55;
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (6000 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return b.array();
    }

    /** One cue a second, each showing the text and its number. */
    static byte[] srt(String text, int seconds) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < seconds; k++) {
            sb.append(k + 1).append('\n').append(time(k)).append(" --> ").append(time(k + 1)).append('\n')
                    .append(text).append(' ').append(k + 1).append("\n\n");
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String time(int s) {
        return String.format("%02d:%02d:%02d,000", s / 3600, s / 60 % 60, s % 60);
    }

    static byte[] png(int w, int h, int rgb) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
