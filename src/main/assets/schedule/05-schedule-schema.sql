-- The festival's schedule: shows, artists, events, and the tags of all content.
-- A show is a set at a venue; what it presents (title, photo, tags, links) is its own, and it may belong to an
-- artist and to an event. Tags and links as for the venues: tag ids comma separated, links as addresses.
CREATE TABLE Shows (_id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT, description TEXT, venue_id INTEGER,
date_start TEXT, date_end TEXT, photo_credit TEXT, photo_suffix TEXT, tags TEXT,
link1 TEXT, link2 TEXT, link3 TEXT, link4 TEXT, link5 TEXT, link6 TEXT, price TEXT, link_ticket TEXT,
artist_id INTEGER, event_id INTEGER);
CREATE TABLE Artists (_id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT, description TEXT, photo_credit TEXT,
photo_suffix TEXT, tags TEXT, link1 TEXT, link2 TEXT, link3 TEXT, link4 TEXT, link5 TEXT, link6 TEXT);
CREATE TABLE Events (_id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT, description TEXT, photo_credit TEXT,
photo_suffix TEXT, tags TEXT, link1 TEXT, link2 TEXT, link3 TEXT, link4 TEXT, link5 TEXT, link6 TEXT);
-- The tags: the object type they tag (1: shows, 2: artists, 3: events, 4: venues), name, colour, design image,
-- order in lists.
CREATE TABLE Tags (_id INTEGER PRIMARY KEY, type INTEGER NOT NULL, name TEXT, color TEXT, image TEXT, sort_order INTEGER);
