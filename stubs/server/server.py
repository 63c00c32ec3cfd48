#!/usr/bin/env python3
"""Stand-in for the app's backend (the real one is not here): a small HTTP server on this machine.

Computes from data.json beside it, kept in memory while it runs:
  GET    /users/{id}/availability?slot=M   free slot starts (epoch ms) of M minutes: event hours less booked meetings
  GET    /users/{id}/staff                 an exhibitor's booth staff
  GET    /users/{id}/recommendations       sessions in the tracks of the user's favourites, then ones others favourite
  PUT    /users/{id}/favorites/{item}      adds a favourite;  DELETE removes it
Answers {"value": ...}, or {"message": ...} with 404 for an unknown user or item.
Usage: python3 server.py [port]   (0 picks a free port; the port in use is printed)
"""
import json
import os
import sys
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')) as f:
    DATA = json.load(f)
FAVORITES = {user: set(items) for user, items in DATA['favorites'].items()}
TRACKS = {session['id']: session['track'] for session in DATA['sessions']}


def parse_time(text):
    return datetime.fromisoformat(text.replace('Z', '+00:00'))


def user_json(user_id):
    user = dict(DATA['users'][user_id], id=user_id)
    user.pop('meetings', None)
    user.pop('staff', None)
    return user


def availability(user_id, minutes):
    slot = timedelta(minutes=minutes)
    booked = [(parse_time(m['start']), parse_time(m['start']) + timedelta(minutes=m['minutes']))
              for m in DATA['users'][user_id].get('meetings', [])]
    free = []
    for hours in DATA['event_hours']:
        start, end = parse_time(hours['start']), parse_time(hours['end'])
        while start + slot <= end:
            if all(start + slot <= b_start or start >= b_end for b_start, b_end in booked):
                free.append(int(start.timestamp() * 1000))
            start += slot
    return free


def recommendations(user_id):
    mine = FAVORITES.get(user_id, set())
    tracks = {TRACKS[item] for item in mine}
    popularity = {item: sum(item in items for user, items in FAVORITES.items() if user != user_id) for item in TRACKS}
    chosen = [(0 if TRACKS[item] in tracks else 1, -popularity[item], item) for item in TRACKS
              if item not in mine and (TRACKS[item] in tracks or popularity[item] > 0)]
    return [{'id': item, 'algorithmId': 1 if rank == 0 else 2} for rank, _, item in sorted(chosen)]


class Handler(BaseHTTPRequestHandler):

    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def route(self):
        url = urlparse(self.path)
        parts = url.path.strip('/').split('/')
        if len(parts) < 3 or parts[0] != 'users' or parts[1] not in DATA['users']:
            return 404, {'message': 'Unknown user'}
        user_id, what = parts[1], parts[2]
        if self.command == 'GET' and what == 'availability':
            return 200, {'value': availability(user_id, int(parse_qs(url.query).get('slot', ['30'])[0]))}
        if self.command == 'GET' and what == 'staff':
            return 200, {'value': [user_json(staff) for staff in DATA['users'][user_id].get('staff', [])]}
        if self.command == 'GET' and what == 'recommendations':
            return 200, {'value': recommendations(user_id)}
        if self.command in ('PUT', 'DELETE') and what == 'favorites' and len(parts) == 4:
            item = parts[3]
            if item not in TRACKS:
                return 404, {'message': 'Unknown session ' + item}
            favorites = FAVORITES.setdefault(user_id, set())
            if self.command == 'PUT':
                favorites.add(item)
            else:
                favorites.discard(item)
            return 200, {'value': {'itemId': item, 'favorite': self.command == 'PUT'}}
        return 404, {'message': 'Unknown request'}

    def handle_one(self):
        self.answer(*self.route())

    do_GET = do_PUT = do_DELETE = handle_one

    def log_message(self, format, *args):
        pass


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8090), Handler)
    print('listening on', server.server_address[1], flush=True)
    server.serve_forever()
