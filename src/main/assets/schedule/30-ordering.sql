-- Ordering: the venues (the map, discover and the vendors' places; ordering_location_id is the Square location
-- a vendor sells from) and the ordering provider.
CREATE TABLE Venues (_id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT, description TEXT, sort_order INTEGER,
photo_credit TEXT, photo_credit2 TEXT, photo_suffix TEXT, photo_suffix2 TEXT, gps_latitude REAL, gps_longitude REAL,
link1 TEXT, link2 TEXT, link3 TEXT, link4 TEXT, link5 TEXT, link6 TEXT,
generic1 TEXT, generic2 TEXT, generic3 TEXT, generic4 TEXT, generic5 TEXT, generic6 TEXT,
tags TEXT, pin_image TEXT, pin_color TEXT, is_rateable INTEGER DEFAULT 0, can_associate_shows INTEGER DEFAULT 0,
discoverable INTEGER DEFAULT 0, ordering_location_id TEXT);

INSERT INTO Venues (_id, title, subtitle, sort_order, photo_suffix, gps_latitude, gps_longitude, discoverable, ordering_location_id) VALUES
(1, 'Bar de la grande scène', 'À gauche de la grande scène', 1, '_v1', 48.1069, -1.6790, 1, 'L1'),
(2, 'Grill de l''espace restauration', 'Au centre de l''espace restauration', 2, '_v1', 48.1075, -1.6772, 1, 'L2'),
(3, 'Café du camping', 'À l''entrée du camping', 3, NULL, 48.1091, -1.6751, 1, 'L3');

INSERT INTO AppConfiguration (config_key, value) VALUES
('ordering_provider', 'square');
