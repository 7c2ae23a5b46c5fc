#!/usr/bin/env bash
# Build step: copies the classes (classes.jar) of every AAR in folder $1 into the class folder $2,
# since Maven puts no AAR on a class path. Uses the JDK's jar tool only.
set -e
mkdir -p "$2"
work=$(mktemp -d)
for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    rm -f "$work/classes.jar"
    (cd "$work" && jar xf "$aar" classes.jar)
    if [ -f "$work/classes.jar" ]; then
        (cd "$2" && jar xf "$work/classes.jar" && rm -rf META-INF)
    fi
done
rm -rf "$work"
