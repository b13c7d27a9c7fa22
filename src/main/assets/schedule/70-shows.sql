-- The shows list: its left menu entry and texts.

INSERT INTO LeftMenu (position, feature, text_id, icon) VALUES
(30, 'shows', 100160, 'leftmenu_icon_shows');

INSERT OR IGNORE INTO Texts (text_id, value) VALUES
(100160, 'Programme'),
(51320, 'Rechercher un spectacle'),
(51321, 'Afficher la liste'),
(51322, 'Afficher la frise');
