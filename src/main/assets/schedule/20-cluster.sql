-- Content of the main screen's services: audio player, alerts, beacons, colocator, maps, what's on, fan journey.
CREATE TABLE Maps (_id INTEGER PRIMARY KEY, name TEXT, geolocated_background INTEGER, center_latitude REAL, center_longitude REAL,
    center_radius INTEGER, friend_finder_activated INTEGER, sort_order INTEGER, overlay INTEGER, overlay_min_zoom_level REAL,
    overlay_max_zoom_level REAL, overlay_suffix TEXT, zoom_level_for_venues INTEGER);
CREATE TABLE MapVenues (map_id INTEGER NOT NULL, venue_id INTEGER NOT NULL, latitude REAL, longitude REAL, PRIMARY KEY (map_id, venue_id));

INSERT INTO Maps VALUES (1, 'Plan du festival', 1, 48.1113, -1.6800, 1500, 1, 1, 0, 0, 0, NULL, 17);
INSERT INTO MapVenues VALUES (1, 1, 48.1105, -1.6795), (1, 2, 48.1120, -1.6770);

INSERT OR IGNORE INTO AppConfiguration (config_key, value) VALUES
('partner', ''),
('radio_url', 'https://radio.barsentrans.example/live.mp3'),
('alerts_enabled', 'true'),
('alert_time_before', '15'),
('beacons_enabled', 'true'),
('colocator_enabled', 'true'),
('map_default_zoom_level', '16'),
('journey_geofence_radius', '50');

INSERT OR IGNORE INTO Texts (text_id, value) VALUES
(101, 'Annuler'),
(502101, 'true'),
(502102, 'Radio du festival'),
(502308, 'Deezer'),
(502309, 'Installez l''application Deezer pour écouter les titres en entier.'),
(502310, 'Installer'),
(104001, 'En ce moment'),
(104002, 'Aucun concert en ce moment'),
(104003, 'Mis à jour à %s'),
(600108, 'true'),
(600109, 'true');
