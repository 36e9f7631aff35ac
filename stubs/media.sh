#!/bin/bash
# Makes the video the stand-in back end serves for the .mp4 sources that stubs/data.json names: a
# 2 s 320x240 H.264 clip made with Debian's ffmpeg, copied to target/media/<path of each URL>.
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
