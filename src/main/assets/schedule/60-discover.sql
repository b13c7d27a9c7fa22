-- Discover and venue discover: the featured shows and artists, their tags, the app's own ad, the screens' settings,
-- texts, colours and left menu entries.

-- What the discover list features: shows (object type 1) and artists (2), headliners the width of the list, in order.
CREATE TABLE Discover (object_type INTEGER NOT NULL, object_id INTEGER NOT NULL, headliner INTEGER DEFAULT 0, sort_order INTEGER,
    PRIMARY KEY (object_type, object_id));
-- The app's own ads: at a place of the app (Ad.AdDisplayPlace), a banner design image and the link it opens.
CREATE TABLE Ads (_id INTEGER PRIMARY KEY, display_place TEXT NOT NULL, banner TEXT, link TEXT);

INSERT INTO Venues (_id, title, subtitle, sort_order, photo_suffix, discoverable) VALUES
(20, 'Grande scène', 'Au bout de l''allée centrale', 20, '_v1', 1),
(21, 'Le Chapiteau', 'Près de l''entrée nord', 21, '_v1', 1),
(22, 'The Garden', 'Le jardin des DJ', 22, '_v1', 1);

INSERT INTO Shows (_id, title, venue_id, date_start, date_end, photo_suffix, tags, link1, link2) VALUES
(101, 'Les Gens du Port', 20, '2027-07-01 18:00:00', '2027-07-01 19:00:00', '_v1', '101',
    'https://www.barsentrans.example/artistes/gens-du-port', 'https://audio.barsentrans.example/gens-du-port.mp3'),
(102, 'Nuit Fauve', 20, '2027-07-01 21:00:00', '2027-07-01 22:30:00', '_v1', '102', 'https://audio.barsentrans.example/nuit-fauve.mp3', NULL),
(103, 'Brass Collective', 21, '2027-07-02 17:00:00', '2027-07-02 18:00:00', '_v1', '102', NULL, NULL),
(104, 'Mira Kalé', 20, '2027-07-02 22:00:00', '2027-07-02 23:30:00', '_v1', '101', 'https://audio.barsentrans.example/mira-kale.mp3', NULL);

-- Artists whose cell plays their streaming service's playlist (its first link).
INSERT INTO Artists (_id, title, subtitle, photo_suffix, tags, link1) VALUES
(201, 'Orchestre du Canal', 'Fanfare itinérante', '_v1', '201', 'https://tidal.com/browse/playlist/orchestre-du-canal'),
(230, 'Les Rivages', 'La playlist Deezer du festival', NULL, '201', 'https://www.deezer.com/fr/playlist/8001'),
(231, 'Nora Vale', 'Sa playlist Apple Music', NULL, '201', 'https://music.apple.com/fr/playlist/barsentrans-2019/pl.u-festival2019'),
(232, 'Kid Mistral', 'Sa playlist Spotify', NULL, '201', 'https://open.spotify.com/playlist/kid-mistral'),
(233, 'Ambre Lune', 'Sa playlist Qobuz', NULL, '201', 'https://www.qobuz.com/fr-fr/playlists/ambre-lune/4242'),
(234, 'Les Rivages Acoustique', 'Leur playlist SoundCloud', NULL, '201', 'https://soundcloud.com/les-rivages/sets/acoustique');

INSERT INTO Tags (_id, type, name, color, image, sort_order) VALUES
(101, 1, 'Rock', '#D81B60', NULL, 1),
(102, 1, 'Jazz', '#1E88E5', NULL, 2),
(201, 2, 'Fanfare', '#FDD835', NULL, 1);

INSERT INTO Discover (object_type, object_id, headliner, sort_order) VALUES
(1, 101, 1, 1), (1, 102, 0, 2), (1, 103, 0, 3), (1, 104, 0, 4), (2, 201, 0, 5),
(2, 230, 0, 6), (2, 231, 0, 7), (2, 232, 0, 8), (2, 233, 0, 9), (2, 234, 0, 10);

INSERT INTO Ads (_id, display_place, banner, link) VALUES
(1, 'Discover', 'ad_banner_discover', 'https://partenaire.barsentrans.example/offre'),
(2, 'Schedule', 'ad_banner_schedule', 'https://partenaire.barsentrans.example/soirees');

INSERT INTO LeftMenu (position, feature, text_id, icon) VALUES
(20, 'discover', 100150, 'leftmenu_icon_discover'),
(21, 'venues', 100151, 'leftmenu_icon_venues');

INSERT OR IGNORE INTO AppConfiguration (config_key, value) VALUES
('discover_header_visible', 'true'),
('discover_header_link', 'https://www.barsentrans.example/programme'),
('discover_use_wide_images', 'false'),
('discover_use_wide_headliner_images', 'true'),
('discover_use_wide_images_venue', 'false'),
('discover_use_wide_headliner_images_venue', 'false'),
('discover_venue_sort_mode', 'SortOrder');

INSERT OR IGNORE INTO Texts (text_id, value) VALUES
(100150, 'Découvrir'),
(100151, 'Les lieux'),
(101700, 'Écouter'),
(501500, '1');

INSERT OR IGNORE INTO Colors (name, value) VALUES
('discover_sectionHeader_text', '#FFFFFF'),
('discover_sectionHeader_background', '#1E3A5F'),
('transparent', '#00000000'),
('autocolor_pressed', '#33000000'),
('overlay_text', '#FFFFFF');
