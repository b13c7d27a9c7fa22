-- The shows list: its left menu entry and texts.

INSERT INTO LeftMenu (position, feature, text_id, icon) VALUES
(30, 'shows', 100160, 'leftmenu_icon_shows');

INSERT OR IGNORE INTO Texts (text_id, value) VALUES
(100160, 'Programme'),
(51320, 'Rechercher un spectacle'),
(51321, 'Afficher la liste'),
(51322, 'Afficher la frise'),
(51323, 'Filtrer');

-- A second meeting of event 320, so that its shows have two artists (its speakers).
INSERT INTO Shows (_id, title, subtitle, venue_id, date_start, date_end, tags, artist_id, event_id) VALUES
(126, 'Les Marées Hautes', 'Rencontre et dédicaces', 21, '2027-07-03 17:00:00', '2027-07-03 18:00:00', '111', 220, 320);
