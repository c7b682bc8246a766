#!/usr/bin/env python3
"""Stand-in for Lorletro's event server and inference server, which can't be had here.

A small HTTP server on 127.0.0.1 (Python 3 standard library only). The SDK reaches it when the JVM
system property `lorletro.host` is set, for example -Dlorletro.host=http://127.0.0.1:18080.

  POST /inference/<name>                   bearer token; serves v2/ads/interstitial/decision
  POST /api/v<version>/apps/<name>/events  bearer token; keeps each event piece of the chunk
  GET  /events                             every event piece received so far

Usage: python3 stubs/server.py PORT TOKEN
"""
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

INTERSTITIAL = "v2/ads/interstitial/decision"
ACTIONS = ("showAd", "skipAd", "defaultAdPolicy")
EVENTS_PATH = re.compile(r"^/api/v\d+/apps/[^/]+/events$")

received = []


def decide(payload):
    """Works out the interstitial decision and its reason from the payload."""
    parameters = payload.get("parameters") or {}
    contexts = payload.get("contexts") or {}
    forced = parameters.get("forceResponse")
    if forced in ACTIONS:
        return forced, "forced"
    cooldown_ms = float(parameters.get("adCooldownSeconds", 60)) * 1000
    now = contexts.get("currentTimestamp") or 0
    last = (contexts.get("inSessionLastEventIaaTimestamps") or {}).get("interstitial")
    if isinstance(last, (int, float)) and 0 <= now - last <= cooldown_ms:
        return "skipAd", "cooldown"
    if not contexts.get("sessionCount"):
        return "defaultAdPolicy", "firstSession"
    return "showAd", "eligible"


def is_piece(piece):
    return (isinstance(piece, dict) and isinstance(piece.get("header"), dict)
            and isinstance(piece.get("body"), str))


class Handler(BaseHTTPRequestHandler):
    token = ""

    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def read_json(self):
        length = int(self.headers.get("Content-Length") or 0)
        try:
            return json.loads(self.rfile.read(length) or b"null")
        except ValueError:
            return None

    def do_GET(self):
        if self.path == "/events":
            return self.answer(200, received)
        self.answer(404, {"error": "not found"})

    def do_POST(self):
        body = self.read_json()
        if self.headers.get("Authorization") != "Bearer " + self.token:
            return self.answer(401, {"error": "unauthorized"})
        if self.path.startswith("/inference/"):
            return self.inference(self.path[len("/inference/"):], body)
        if EVENTS_PATH.match(self.path):
            return self.events(body)
        self.answer(404, {"error": "not found"})

    def inference(self, name, payload):
        if not isinstance(payload, dict) or not isinstance(payload.get("contexts"), dict) \
                or not isinstance(payload.get("parameters") or {}, dict):
            return self.answer(400, {"error": "bad payload"})
        if name != INTERSTITIAL:
            return self.answer(404, {"error": "unknown inference " + name})
        action, reason = decide(payload)
        self.answer(200, {"suggested": {"action": action, "parameters": {"reason": reason}}})

    def events(self, chunk):
        pieces = chunk.get("events") if isinstance(chunk, dict) else None
        if not isinstance(pieces, list) or not all(is_piece(p) for p in pieces):
            return self.answer(400, {"error": "malformed chunk"})
        received.extend(pieces)
        self.answer(200, {"received": len(pieces)})

    def log_message(self, *args):
        pass


def main():
    if len(sys.argv) != 3:
        sys.exit("usage: server.py PORT TOKEN")
    Handler.token = sys.argv[2]
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()


if __name__ == "__main__":
    main()
