#!/bin/bash
# Makes the video the stand-in back end serves for the .mp4 sources that stubs/data.json names: a
# 2 s 320x240 H.264 clip made with Debian's ffmpeg, copied to target/media/<path of each URL>; and
# for each .m3u8 source (live channels) an HLS stream of three 2 s .ts segments of the same clip
# (video only), as target/media/<dir>/<name>.m3u8 beside its <name>-<k>.ts segments.
# Run by Maven (generate-test-resources); without ffmpeg it makes nothing and those sources
# answer 404.
set -e
cd "$(dirname "$0")/.."
if ! command -v ffmpeg > /dev/null; then
    echo "ffmpeg not found: no video media made" >&2
    exit 0
fi
clip=target/media/clip.mp4
mkdir -p target/media
[ -s $clip ] || ffmpeg -hide_banner -loglevel error -y -f lavfi -i testsrc=size=320x240:rate=25 -t 2 \
    -c:v libx264 -pix_fmt yuv420p -profile:v baseline -an $clip
for path in $(grep -o 'http://[^"]*\.mp4' stubs/data.json | sed 's#^http://[^/]*##' | sort -u); do
    mkdir -p "target/media$(dirname "$path")"
    cp $clip "target/media$path"
done
hls=target/media/hls
[ -s $hls/index.m3u8 ] || { mkdir -p $hls && ffmpeg -hide_banner -loglevel error -y -f lavfi \
    -i testsrc=size=320x240:rate=25 -t 6 -c:v libx264 -pix_fmt yuv420p -profile:v baseline -g 50 -an \
    -f hls -hls_time 2 -hls_list_size 0 -hls_segment_filename "$hls/%d.ts" $hls/index.m3u8; }
for path in $(grep -o 'http://[^"]*\.m3u8' stubs/data.json | sed 's#^http://[^/]*##' | sort -u); do
    dir="target/media$(dirname "$path")"
    name=$(basename "$path" .m3u8)
    mkdir -p "$dir"
    sed "s#^\([0-9]*\.ts\)#$name-\1#" $hls/index.m3u8 > "$dir/$name.m3u8"
    for ts in $hls/*.ts; do cp "$ts" "$dir/$name-$(basename "$ts")"; done
done
