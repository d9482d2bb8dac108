#!/usr/bin/env python3
"""Stand-in for the members server (members.example:6111), which can't be reached here.

Listens on 127.0.0.1:6111 and answers GET /getmymembers/<user>/<count>/<offset> with
{"myMembers":[{"membername":...},...]}: up to <count> of the user's names from members.json,
starting at <offset>. An unknown user or path gets 404 with a short text body. The app reaches it
through the JVM settings -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=6111, so the request line may
carry an absolute URI (GET http://members.example:6111/getmymembers/...); both forms are handled.
"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'members.json')


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, ctype):
        data = body.encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', ctype + '; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        parts = [unquote(p) for p in urlsplit(self.path).path.split('/') if p]
        with open(DATA, encoding='utf-8') as f:
            members = json.load(f)
        try:
            word, user, count, offset = parts
            count, offset = int(count), int(offset)
            assert word == 'getmymembers' and count >= 0 and offset >= 0
        except (ValueError, AssertionError):
            return self.reply(404, 'not found: ' + self.path, 'text/plain')
        if user not in members:
            return self.reply(404, 'unknown user: ' + user, 'text/plain')
        names = members[user][offset:offset + count]
        body = json.dumps({'myMembers': [{'membername': n} for n in names]}, ensure_ascii=False)
        self.reply(200, body, 'application/json')


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 6111
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
