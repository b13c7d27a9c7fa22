-- The content database's core: settings, texts and colours (one language: fr).
CREATE TABLE AppConfiguration (config_key TEXT PRIMARY KEY, value TEXT);
CREATE TABLE Texts (text_id INTEGER NOT NULL, type INTEGER NOT NULL DEFAULT 0, value TEXT, PRIMARY KEY (text_id, type));
CREATE TABLE Colors (name TEXT PRIMARY KEY, value TEXT);
-- The venues: the map, discover and the vendors' places.
CREATE TABLE Venues (_id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT, description TEXT, sort_order INTEGER,
photo_credit TEXT, photo_credit2 TEXT, photo_suffix TEXT, photo_suffix2 TEXT, gps_latitude REAL, gps_longitude REAL,
link1 TEXT, link2 TEXT, link3 TEXT, link4 TEXT, link5 TEXT, link6 TEXT,
generic1 TEXT, generic2 TEXT, generic3 TEXT, generic4 TEXT, generic5 TEXT, generic6 TEXT,
tags TEXT, pin_image TEXT, pin_color TEXT, is_rateable INTEGER DEFAULT 0, can_associate_shows INTEGER DEFAULT 0,
discoverable INTEGER DEFAULT 0, ordering_location_id TEXT);

INSERT INTO AppConfiguration (config_key, value) VALUES
('festival_date_start', '2027-07-01 12:00:00'),
('festival_date_end', '2027-07-04 23:59:59');

INSERT INTO Texts (text_id, value) VALUES
(10008, 'Hier'),
(250061, 'Pourboire'),
(250067, 'Il y a %s jours'),
(51602, 'Partage impossible : ni application Twitter ni boutique d''applications pour l''installer');

INSERT INTO Colors (name, value) VALUES
('text', '#212121'),
('white', '#FFFFFF'),
('application_general_background', '#F5F5F5');
