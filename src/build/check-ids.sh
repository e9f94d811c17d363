#!/usr/bin/env bash
# Fails when an id in the R.java that aapt writes ($1) differs from the given R.java ($2).
set -eu
[ -f "$1" ] && [ -f "$2" ]
ids() { awk '/static final class/ {c=$5} match($0, /int [A-Za-z0-9_]+=0x[0-9a-f]+/) {print c "." substr($0, RSTART+4, RLENGTH-4)}' "$1" | sort; }
bad=$(comm -23 <(ids "$1") <(ids "$2"))
if [ -n "$bad" ]; then
  echo "aapt gave ids that R.java does not (pin them in res/values/public.xml):"
  echo "$bad"
  exit 1
fi
