"""Stand-in for the radio API and the iTunes top-podcasts feed, which can't be had here.
Serves data.json beside it, computing sections and pages from it: python3 stubs/radio_server.py [PORT]"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')) as f:
    DATA = json.load(f)
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8321
HOST = 'http://127.0.0.1:%d/' % PORT


def result(models, status=200, msg='ok'):
    return {'status': status, 'msg': msg, 'listModels': models}


def radios(section):  # section 0: the top chart, every radio
    return [{'id': i, 'name': name, 'tags': tag + ', rock', 'linkRadio': HOST + 'stream/%d' % i}
            for i, name, tag, s in DATA['radios'] if section in (0, s)]


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        limit = int(q.get('limit', 10))
        offset = int(q.get('page', 0)) * limit
        if url.path == '/itunes/podcasts/top-podcasts':
            body = {'feed': {'results': [{'name': name, 'artistName': artist, 'url': HOST + 'podcast/%d' % i}
                                         for i, (name, artist) in enumerate(DATA['podcasts'][:limit], 1)]}}
        elif url.path == '/api/featured':
            body = result([{key: result(radios(s)[:limit], s, name) for s, key, name in DATA['sections']}])
        elif url.path == '/api/radios':
            body = result(radios(int(q.get('type', 0)))[offset:offset + limit])
        elif url.path == '/api/themes':
            body = result([{'id': i, 'name': name, 'color': color}
                           for i, name, color in DATA['themes'][offset:offset + limit]])
        else:
            return self.send_error(404)
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())


ThreadingHTTPServer(('127.0.0.1', PORT), Handler).serve_forever()
