-- The map screen and the friends finder: the venues' tags, the map's settings, texts and colours, their left menu entries.

-- The venues' tags (table Tags: 05-schedule-schema.sql).
INSERT INTO Tags (_id, type, name, color, image, sort_order) VALUES
(401, 4, 'Bars', '#E53935', 'map_tag_bar', 1),
(402, 4, 'Restauration', '#43A047', 'map_tag_food', 2);

UPDATE Venues SET tags = '401' WHERE _id IN (1, 3);
UPDATE Venues SET tags = '402' WHERE _id = 2;

INSERT INTO LeftMenu (position, feature, text_id, icon) VALUES
(40, 'map/1', 100140, 'leftmenu_icon_map'),
(41, 'friendsfinder/1', 100141, 'leftmenu_icon_friends');

INSERT OR IGNORE INTO AppConfiguration (config_key, value) VALUES
('map_is_advanced', 'true'),
('object_rating_enabled', 'false'),
('friendfinder_date_start', '2027-07-01 12:00:00'),
('friendfinder_date_end', '2027-07-04 23:59:59');

INSERT OR IGNORE INTO Texts (text_id, value) VALUES
(100, 'OK'),
(102, 'Supprimer'),
(100140, 'Plan'),
(100141, 'Mes amis'),
(50702, 'Impossible de charger la liste de tes amis.'),
(50715, 'Aucun plan pour le moment'),
(51102, 'Rechercher'),
(51301, 'Tout afficher'),
(51302, 'Filtrer les lieux'),
(51305, 'Catégories'),
(100602, 'Itinéraire'),
(102716, 'Ta position est inconnue : active la localisation pour obtenir un itinéraire.'),
(102720, 'Nouveau repère'),
(102721, 'Donne un nom à ce repère.'),
(102722, 'Modifier le repère'),
(102723, 'Renomme ce repère ou supprime-le.'),
(102730, '%d min à pied'),
(106501, 'Mes amis'),
(106502, 'Active la localisation'),
(106503, 'Connecte-toi avec Facebook'),
(106504, 'Autoriser l''accès à ma position'),
(106509, 'Ouvrir les réglages de localisation'),
(106513, 'Retrouve tes amis Facebook sur le plan du festival'),
(106516, 'Seuls tes amis qui partagent aussi leur position te verront.'),
(106525, 'Partager ma position'),
(106526, 'Aucun ami sur le plan pour le moment'),
(106527, 'Aucun de tes amis ne partage sa position'),
(106529, 'Le partage de position n''est possible que pendant le festival'),
(106537, 'Afficher mes amis'),
(106540, 'Vu à l''instant'),
(106541, 'Vu il y a %d min'),
(106542, 'Vu il y a %d h'),
(106543, 'Vu il y a %d j');

INSERT OR IGNORE INTO Colors (name, value) VALUES
('list_cell_text', '#212121'),
('list_cell_text_pressed', '#757575'),
('barcontainer_text', '#1E3A5F'),
('barcontainer_background', '#ECEFF1'),
('barcontainer_background_pressed', '#CFD8DC'),
('master_dark_grey_2', '#455A64'),
('facebook', '#3B5998'),
('facebook_alt', '#2D4373'),
('button_background', '#1E3A5F'),
('button_background_pressed', '#16304F'),
('button_text', '#FFFFFF');

-- Map 1: the camping's café, whose footer opens its schedule (no photo, description or link; its shows are in
-- 40-schedule.sql), and the overlay, whose tiles come with the data update (maps/1/overlay/<zoom>/<x>/<y>.png).
UPDATE Venues SET can_associate_shows = 1 WHERE _id = 3;
INSERT INTO MapVenues VALUES (1, 3, 48.1112, -1.6812);
UPDATE Maps SET overlay = 1, overlay_min_zoom_level = 15, overlay_max_zoom_level = 18 WHERE _id = 1;
