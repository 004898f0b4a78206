#!/usr/bin/env python3
"""Stand-in for the info web service that the app calls at http://webservice.example and
http://ws.app.example, which cannot be had here. Standard library only.

It answers infoReleaseRecommendInfo and infoReleaseSecInfoList from info_data.json beside it (its
database) and serves the placeholder pictures (*.png) beside it. It binds 127.0.0.1 on the port
given, or on a free one, and prints the port on its first line; after that, one line per call
(method and request). It answers direct requests and requests sent to it as an HTTP proxy
(absolute URLs of any host), so http.proxyHost/http.proxyPort point the app's hosts at it.

Usage: python3 stubs/info_server.py [port]
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "info_data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
ITEMS = [dict(zip(DATA["fields"], row)) for row in DATA["items"]]


def point(location):
    return [float(v) for v in location.split(",")]


def recommend_info(req):
    recommend = DATA["recommend"].get(req.get("recommendSourceId"))
    if recommend is None:
        return {"status": "0", "msg": "unknown recommendSourceId"}
    return dict(recommend, status="1")


def sec_info_list(req):
    items = [i for i in ITEMS if i["source"] == req.get("sourceId")
             and i["categoryAppSubId"] == req.get("categoryAppSubId")]
    if req.get("type") == "1":  # newest first
        items.sort(key=lambda i: i["releaseTime"], reverse=True)
    elif req.get("type") == "2":  # nearest first
        here = point(req["location"])
        items.sort(key=lambda i: sum((a - b) ** 2 for a, b in zip(point(i["location"]), here)))
    page, size = int(req["currPage"]), int(req["pageSize"])
    return {"status": "1", "infoList": items[(page - 1) * size:page * size]}


METHODS = {"infoReleaseRecommendInfo": recommend_info, "infoReleaseSecInfoList": sec_info_list}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        name = urlsplit(self.path).path.rsplit("/", 1)[-1]
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8"))
        if name not in METHODS or "json" not in form:
            return self.reply(404, b"", "text/plain")
        print(name, form["json"][0], flush=True)
        body = json.dumps(METHODS[name](json.loads(form["json"][0])), ensure_ascii=False)
        self.reply(200, body.encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        path = os.path.join(HERE, os.path.basename(urlsplit(self.path).path))
        if not path.endswith(".png") or not os.path.isfile(path):
            return self.reply(404, b"", "text/plain")
        with open(path, "rb") as f:
            self.reply(200, f.read(), "image/png")

    def reply(self, code, body, content_type):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
