#!/usr/bin/env bash
# Starts (or stops) the stand-ins on loopback: the lab server stand-in (stubs/server) and
# Debian's mosquitto with an account.  Usage: stand-ins.sh start|stop [server-port] [mqtt-port]
set -euo pipefail
cd "$(dirname "$0")/../.."
D=target/stand-ins; mkdir -p $D
case "${1:-start}" in
stop)
  for p in $D/*.pid; do [ -e "$p" ] && kill "$(cat "$p")" 2>/dev/null || true; rm -f "$p"; done ;;
start)
  "$0" stop
  SP=${2:-18080}; MP=${3:-18830}
  mosquitto_passwd -b -c $D/mosquitto.pwd lab lab-pass
  chmod 0700 $D/mosquitto.pwd
  printf 'user root\nlistener %s 127.0.0.1\nallow_anonymous false\npassword_file %s\n' $MP "$PWD/$D/mosquitto.pwd" > $D/mosquitto.conf
  mosquitto -c $D/mosquitto.conf > $D/mosquitto.log 2>&1 & echo $! > $D/mosquitto.pid
  java stubs/server/LabServer.java $SP stubs/server/lab-data.json > $D/server.log 2>&1 & echo $! > $D/server.pid
  for i in $(seq 100); do
    (exec 3<>/dev/tcp/127.0.0.1/$SP) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/$MP) 2>/dev/null && break
    sleep 0.2
  done
  echo "lab server http://127.0.0.1:$SP/  mqtt tcp://127.0.0.1:$MP (lab / lab-pass)" ;;
esac
