#!/usr/bin/env python3
"""Builds ../assets/city.sqlite from city.txt: table city(id, province, city, district), one row
per district, in file order (CityDatabase orders by rowid). Run: python3 gen_city.py"""
import os
import sqlite3

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'assets', 'city.sqlite')
# Kept equal to CityDatabase.getVersion(); the app itself tracks the copied version in preferences.
VERSION = 5

rows = []
province = None
with open(os.path.join(HERE, 'city.txt'), encoding='utf-8') as f:
    for line in f:
        line = line.strip()
        if not line or line.startswith('#'):
            continue
        if line.startswith('['):
            province = line.strip('[]')
            continue
        city, *districts = line.split()
        rows += [(province, city, d) for d in districts]

if os.path.exists(OUT):
    os.remove(OUT)
db = sqlite3.connect(OUT)
db.execute('CREATE TABLE city (id INTEGER PRIMARY KEY, province TEXT, city TEXT, district TEXT)')
db.executemany('INSERT INTO city (province, city, district) VALUES (?, ?, ?)', rows)
db.execute('PRAGMA user_version = %d' % VERSION)
db.commit()
db.execute('VACUUM')
db.close()
print('%d rows written to %s' % (len(rows), os.path.normpath(OUT)))
