#!/bin/sh
# Stops the stand-in servers that stubs/start.sh started (by the pid it wrote).
RUN="$(cd "$(dirname "$0")" && pwd)/server/run"
if [ -f "$RUN/standin.pid" ]; then
    PID=$(cat "$RUN/standin.pid")
    if kill "$PID" 2>/dev/null; then
        i=0
        while kill -0 "$PID" 2>/dev/null && [ $i -lt 50 ]; do sleep 0.1; i=$((i + 1)); done
        echo "stand-in servers stopped (pid $PID)"
    fi
    rm -f "$RUN/standin.pid"
fi
