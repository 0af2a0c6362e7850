#!/usr/bin/env python3
"""Loopback stand-in for the POC Share pairing service (HTTPS + JSON).

Serves the endpoints PocShareClient calls for both roles: the handset ("poc") creates a pairing
and shows its code, the phone claims it with the code, both exchange nonces, the phone uploads the
sealed bundle, the handset fetches and acknowledges it; then status, settings and unpair.
Each pairing keeps real state; callers are told apart by the SHA-256 hash of their bearer token.

    python3 pairing_service.py --cert cert.pem --key key.pem [--port 0]

Prints "PORT <n>" once listening on 127.0.0.1.
"""
import argparse
import base64
import hashlib
import json
import secrets
import ssl
import sys
import threading
import time
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

CODE_ALPHABET = "0123456789ABCDEFGHJKMNPQRSTVWXYZ"
COMMIT_LABEL = b"SVXConnect POCSHARE v1 commit"
SUITE = "hpke-base-x25519-sha256-aes256gcm"
ENDED = {"cancelled", "rejected", "expired", "ended", "unpaired", "replaced"}
CODE_TTL_S = 600
POLL_AFTER_MS = 2000

pairings = {}
lock = threading.Lock()


class ApiError(Exception):
    def __init__(self, http, code, state=None):
        super().__init__(code)
        self.http, self.code, self.state = http, code, state


def b64url(raw):
    return base64.urlsafe_b64encode(raw).rstrip(b"=").decode()


def unb64url(text, size):
    """Canonical base64url without padding of exactly `size` bytes, else ApiError 400."""
    if not isinstance(text, str):
        raise ApiError(400, "bad_request")
    try:
        raw = base64.urlsafe_b64decode(text + "=" * (-len(text) % 4))
    except ValueError:
        raise ApiError(400, "bad_request")
    if len(raw) != size or b64url(raw) != text:
        raise ApiError(400, "bad_request")
    return raw


def rfc3339(epoch):
    return datetime.fromtimestamp(int(epoch), timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


def token_hash(token):
    return b64url(hashlib.sha256(token.encode("ascii")).digest())


def new_code():
    acc = int.from_bytes(secrets.token_bytes(5), "big")
    return "".join(CODE_ALPHABET[(acc >> (35 - 5 * i)) & 0x1F] for i in range(8))


def view(p, role, extra=None):
    v = {
        "pairingId": p["id"], "role": role, "state": p["state"], "serverTime": rfc3339(time.time()),
        "handshakeExpiresAt": rfc3339(p["handshake_exp"]), "pollAfterMs": POLL_AFTER_MS,
        "endReason": p.get("end_reason"), "activatedAt": p.get("activated_at"),
        "settingsRevision": p["settings"]["revision"],
    }
    if role == "poc":
        v.update(peerLabel=p.get("phone_label"), phoneNonce=p.get("phone_nonce"), policy=p["policy"])
        if p["state"] == "open":
            v.update(code=p["code"], codeExpiresAt=rfc3339(p["code_exp"]))
    else:
        v.update(peerLabel=p["poc_label"], pocPublicKey=p["pkR"], pocCommit=p["commit"], maxBundleVersion=1,
                 pocNonce=p.get("poc_nonce"), lastPocSeenAt=p.get("poc_seen"), settingsAppliedRevision=p.get("applied"),
                 handset=p.get("report"))
    v.update(extra or {})
    return v


def expire(p):
    if p["state"] not in ENDED and p["state"] != "active" and time.time() > p["handshake_exp"]:
        p["state"] = "expired"


def need_state(p, *states):
    if p["state"] not in states:
        raise ApiError(409, "conflict", p["state"])


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("pairing_service: " + fmt % args + "\n")

    def reply(self, http, obj):
        data = json.dumps(obj).encode()
        self.send_response(http)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        length = int(self.headers.get("Content-Length") or 0)
        if length > 256 * 1024:
            raise ApiError(413, "too_large")
        try:
            obj = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            raise ApiError(400, "bad_request")
        if not isinstance(obj, dict):
            raise ApiError(400, "bad_request")
        return obj

    def caller(self, p):
        """The role whose token hash matches the bearer token, else 401."""
        auth = self.headers.get("Authorization") or ""
        if not auth.startswith("Bearer "):
            raise ApiError(401, "unauthorized")
        h = token_hash(auth[len("Bearer "):])
        if secrets.compare_digest(h, p["poc_hash"]):
            p["poc_seen"] = rfc3339(time.time())
            return "poc"
        if p.get("phone_hash") and secrets.compare_digest(h, p["phone_hash"]):
            return "phone"
        raise ApiError(401, "unauthorized")

    def handle_any(self, method):
        try:
            url = urlsplit(self.path)
            parts = [s for s in url.path.split("/") if s]
            with lock:
                self.route(method, parts, parse_qs(url.query))
        except ApiError as e:
            err = {"code": e.code}
            if e.state is not None:
                err["state"] = e.state
            self.reply(e.http, {"error": err})

    do_GET = lambda self: self.handle_any("GET")
    do_POST = lambda self: self.handle_any("POST")
    do_PUT = lambda self: self.handle_any("PUT")
    do_DELETE = lambda self: self.handle_any("DELETE")

    def route(self, method, parts, query):
        if parts[:1] != ["v1"]:
            raise ApiError(404, "route_not_found")
        parts = parts[1:]
        if method == "POST" and parts == ["pairings"]:
            return self.create(self.body())
        if method == "POST" and parts == ["claims"]:
            return self.claim(self.body())
        if len(parts) < 2 or parts[0] != "pairings":
            raise ApiError(404, "route_not_found")
        p = pairings.get(parts[1])
        if p is None:
            raise ApiError(404, "not_found")
        role = self.caller(p)
        expire(p)
        action = (method, tuple(parts[2:]))
        handlers = {
            ("GET", ()): self.status, ("DELETE", ()): self.delete,
            ("PUT", ("phone-nonce",)): self.phone_nonce, ("PUT", ("poc-nonce",)): self.poc_nonce,
            ("PUT", ("bundle",)): self.put_bundle, ("GET", ("bundle",)): self.get_bundle,
            ("POST", ("ack",)): self.ack, ("GET", ("settings",)): self.get_settings,
            ("PUT", ("settings",)): self.put_settings, ("PUT", ("settings", "report")): self.report,
        }
        if action not in handlers:
            raise ApiError(404, "route_not_found")
        handlers[action](p, role, query)

    def only(self, role, wanted):
        if role != wanted:
            raise ApiError(403, "forbidden")

    def create(self, b):
        if b.get("v") != 1 or not isinstance(b.get("label"), str) or not isinstance(b.get("ttlHours"), int):
            raise ApiError(400, "bad_request")
        pkR, commit = unb64url(b.get("pkR"), 32), unb64url(b.get("commit"), 32)
        unb64url(b.get("tokenHash"), 32)
        now = time.time()
        pid = b64url(secrets.token_bytes(16))
        pairings[pid] = {
            "id": pid, "state": "open", "code": new_code(), "code_exp": now + CODE_TTL_S,
            "handshake_exp": now + 3600 * max(1, min(b["ttlHours"], 24)), "pkR": b64url(pkR),
            "commit": b64url(commit), "poc_hash": b["tokenHash"], "poc_label": b["label"][:64],
            "policy": {"offlineGraceHours": 720, "statusCheckIntervalSec": 900},
            "settings": {"revision": 0, "updatedAt": None, "values": {}},
        }
        self.reply(201, view(pairings[pid], "poc"))

    def claim(self, b):
        code = b.get("code")
        p = next((q for q in pairings.values() if q["state"] == "open" and q["code"] == code), None)
        if p is None or time.time() > p["code_exp"]:
            raise ApiError(404, "not_found")
        unb64url(b.get("tokenHash"), 32)
        p.update(state="claimed", phone_hash=b["tokenHash"], phone_label=str(b.get("label") or "phone")[:64])
        self.reply(200, view(p, "phone"))

    def status(self, p, role, query):
        self.reply(200, view(p, role))

    def phone_nonce(self, p, role, query):
        self.only(role, "phone")
        need_state(p, "claimed")
        p["phone_nonce"] = b64url(unb64url(self.body().get("phoneNonce"), 32))
        p["state"] = "phone_nonce"
        self.reply(200, view(p, role))

    def poc_nonce(self, p, role, query):
        self.only(role, "poc")
        need_state(p, "phone_nonce")
        na = unb64url(self.body().get("pocNonce"), 32)
        pkR = unb64url(p["pkR"], 32)
        # The nonce must open the commitment the handset made before it saw the phone's nonce.
        if not secrets.compare_digest(hashlib.sha256(COMMIT_LABEL + pkR + na).digest(), unb64url(p["commit"], 32)):
            raise ApiError(422, "commit_mismatch")
        p.update(poc_nonce=b64url(na), state="verifying")
        self.reply(200, view(p, role))

    def put_bundle(self, p, role, query):
        self.only(role, "phone")
        need_state(p, "verifying")
        b = self.body()
        if b.get("suite") != SUITE or not isinstance(b.get("ct"), str) or len(b["ct"]) > 90000:
            raise ApiError(400, "bad_request")
        unb64url(b.get("enc"), 32)
        p.update(bundle={"suite": b["suite"], "enc": b["enc"], "ct": b["ct"]}, state="delivered")
        self.reply(200, view(p, role))

    def get_bundle(self, p, role, query):
        self.only(role, "poc")
        need_state(p, "delivered")
        self.reply(200, view(p, role, {"bundle": p["bundle"]}))

    def ack(self, p, role, query):
        self.only(role, "poc")
        need_state(p, "delivered")
        b = self.body()
        if b.get("outcome") == "imported":
            p.update(state="active", activated_at=rfc3339(time.time()))
        elif b.get("outcome") == "rejected":
            p.update(state="rejected", end_reason=str(b.get("reason") or "rejected"))
        else:
            raise ApiError(400, "bad_request")
        p.pop("bundle", None)
        self.reply(200, view(p, role))

    def delete(self, p, role, query):
        if p["state"] not in ENDED:
            reason = query.get("reason", [None])[0]
            p.update(state="unpaired" if p["state"] == "active" else "cancelled",
                     end_reason="replaced" if reason == "replaced" else role)
        self.reply(200, view(p, role))

    def get_settings(self, p, role, query):
        self.only(role, "poc")
        need_state(p, "active")
        self.reply(200, view(p, role, {"settings": p["settings"]}))

    def put_settings(self, p, role, query):
        self.only(role, "phone")
        need_state(p, "active")
        values = self.body().get("values")
        if not isinstance(values, dict):
            raise ApiError(400, "bad_request")
        s = p["settings"]
        p["settings"] = {"revision": s["revision"] + 1, "updatedAt": rfc3339(time.time()), "values": values}
        self.reply(200, view(p, role))

    def report(self, p, role, query):
        self.only(role, "poc")
        need_state(p, "active")
        b = self.body()
        if not isinstance(b.get("appliedRevision"), int) or not isinstance(b.get("values"), dict):
            raise ApiError(400, "bad_request")
        p["applied"] = b["appliedRevision"]
        p["report"] = {"appliedRevision": b["appliedRevision"], "reportedAt": rfc3339(time.time()),
                       "values": b["values"], "refused": b.get("refused") or []}
        self.reply(200, view(p, role))


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--cert", required=True)
    ap.add_argument("--key", required=True)
    ap.add_argument("--port", type=int, default=0)
    args = ap.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(args.cert, args.key)
    server.socket = ctx.wrap_socket(server.socket, server_side=True)
    print("PORT %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
