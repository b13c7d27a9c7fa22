-- The main screen's frame: left menu, home feature, notifications, menu bar and menus' texts and colours.

-- The left menu's features in order: feature name (FeatureHelper), title text, icon design image.
CREATE TABLE LeftMenu (position INTEGER PRIMARY KEY, feature TEXT NOT NULL, text_id INTEGER NOT NULL, icon TEXT);
-- The feature the app opens on: the row whose period holds the day, else the one without a period.
CREATE TABLE HomeFeatures (feature TEXT NOT NULL, date_start TEXT, date_end TEXT);
-- The festival's notifications, listed in the right menu.
CREATE TABLE Notifications (notification_id INTEGER PRIMARY KEY, date TEXT, title TEXT, message TEXT);

INSERT INTO LeftMenu (position, feature, text_id, icon) VALUES
(1, 'web/100200', 100120, 'leftmenu_icon_home'),
(2, 'ordering', 100121, 'leftmenu_icon_ordering'),
(3, 'web/100201', 100122, 'leftmenu_icon_infos'),
(35, 'musicrecommender', 100170, 'leftmenu_icon_musicrecommender');

INSERT INTO HomeFeatures (feature, date_start, date_end) VALUES
('web/100200', NULL, NULL),
('ordering', '2027-07-01 00:00:00', '2027-07-04 23:59:59');

INSERT INTO Notifications (notification_id, date, title, message) VALUES
(1, '2027-06-20 10:00:00', 'Programme complet', 'Tout le programme du festival est en ligne.'),
(2, '2027-06-28 18:00:00', 'Billetterie', 'Les derniers pass sont en vente à l''entrée.');

INSERT INTO Texts (text_id, type, value) VALUES
(100100, 0, 'Menu'),
(100101, 0, 'Retour'),
(100103, 0, 'Favoris et notifications'),
(100104, 0, 'Lecteur audio'),
(100110, 0, 'Favoris'),
(100111, 0, 'Notifications'),
(100112, 0, 'Aucun favori pour l''instant'),
(100113, 0, 'Aucune notification'),
(100114, 0, 'Vos favoris s''affichent ici'),
(100115, 0, 'Page indisponible'),
(100120, 0, 'Accueil'),
(100121, 0, 'Commander'),
(100122, 0, 'Infos pratiques'),
(100200, 4, '<h2>Bienvenue au festival</h2><p>Concerts, bars et lieux : tout le festival dans votre poche.</p>'),
(100201, 4, '<h2>Infos pratiques</h2><p>Accès, horaires et services du festival.</p>');

INSERT INTO Colors (name, value) VALUES
('menubar_background', '#1E3A5F'),
('menubar_global', '#FFFFFF'),
('leftmenu_background', '#263238'),
('leftmenu_text', '#FFFFFF'),
('rightmenu_background', '#FFFFFF'),
('segmented_background', '#ECEFF1'),
('segmented_selected_background', '#1E3A5F'),
('segmented_text', '#212121'),
('toast_error_default', '#C62828'),
('toast_error_default_text', '#FFFFFF'),
('toast_default_background', '#323232'),
('toast_default_background_text', '#FFFFFF');

-- The startup's interstitial (its image the drawable interstitial_ad) and the low-battery alert during the
-- festival: seconds between two alerts (110112), the battery level that calls it (110113, in %), its title,
-- message and buttons; its positive button opens batterycharging_link.
INSERT INTO AppConfiguration (config_key, value) VALUES
('interstitial_enabled', 'true'),
('batterycharging_enabled', 'true'),
('batterycharging_link', 'internal://web/100201');

INSERT INTO Texts (text_id, type, value) VALUES
(110112, 0, '3600'),
(110113, 0, '10'),
(110114, 0, 'Batterie faible'),
(110115, 0, 'Votre téléphone est presque déchargé. Les points de recharge du festival sont dans les infos pratiques.'),
(110116, 0, 'Plus tard'),
(110117, 0, 'Où recharger');
