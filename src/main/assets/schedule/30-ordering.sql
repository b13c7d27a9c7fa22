-- Ordering: the vendors' venues (ordering_location_id is the Square location a vendor sells from) and the
-- ordering provider.

INSERT INTO Venues (_id, title, subtitle, sort_order, photo_suffix, gps_latitude, gps_longitude, discoverable, ordering_location_id) VALUES
(1, 'Bar de la grande scène', 'À gauche de la grande scène', 1, '_v1', 48.1069, -1.6790, 1, 'L1'),
(2, 'Grill de l''espace restauration', 'Au centre de l''espace restauration', 2, '_v1', 48.1075, -1.6772, 1, 'L2'),
(3, 'Café du camping', 'À l''entrée du camping', 3, NULL, 48.1091, -1.6751, 1, 'L3');

INSERT INTO AppConfiguration (config_key, value) VALUES
('ordering_provider', 'square');
