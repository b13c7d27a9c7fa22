-- The schedule's content: a few shows at the vendors' venues (1-3) over the festival's days, their artists and
-- event, tags; the detail screens' texts, colours and settings.

INSERT INTO Tags (_id, type, name, color, image, sort_order) VALUES
(110, 1, 'Concert', '#8E24AA', NULL, 10),
(111, 1, 'Gratuit', '#00897B', NULL, 11),
(112, 1, 'Rencontre', NULL, NULL, 12),
(210, 2, 'Rock', '#D81B60', NULL, 10),
(211, 2, 'Électro', '#3949AB', NULL, 11),
(212, 2, 'Chanson', '#FB8C00', NULL, 12);

INSERT INTO Artists (_id, title, subtitle, description, photo_credit, photo_suffix, tags, link1, link2) VALUES
(220, 'Les Marées Hautes', 'Rock de Bretagne', 'Quatre amis de Saint-Malo et un rock qui sent l''embrun.', 'Studio Lune', '_v1', '210',
    'https://www.deezer.com/fr/artist/1001', 'https://mareeshautes.barsentrans.example'),
(221, 'Nova Lumen', 'Électro lumineuse', 'Un duo de synthétiseurs et de lumières.', NULL, NULL, '211',
    'https://open.spotify.com/artist/nova', NULL),
(222, 'Camille Rivage', 'Chanson française', 'Des chansons douces au bord de l''eau.', NULL, NULL, '212', NULL, NULL);

INSERT INTO Events (_id, title, subtitle, description, photo_credit, photo_suffix, tags, link1) VALUES
(320, 'Rencontre avec les artistes', 'Questions et dédicaces', 'Les artistes du jour répondent à vos questions.', NULL, '_v1', NULL,
    'https://www.barsentrans.example/rencontres');

INSERT INTO Shows (_id, title, subtitle, venue_id, date_start, date_end, photo_suffix, tags, link1, price, link_ticket,
    artist_id, event_id) VALUES
(120, 'Les Marées Hautes', 'Rock de Bretagne', 1, '2027-07-01 20:30:00', '2027-07-01 22:00:00', '_v1', '110',
    'https://www.deezer.com/fr/artist/1001', '25 €', 'https://billetterie.barsentrans.example/marees-hautes', 220, NULL),
(121, 'Nova Lumen', 'Électro lumineuse', 2, '2027-07-01 23:00:00', '2027-07-02 00:30:00', NULL, '110,111',
    NULL, NULL, NULL, 221, NULL),
(122, 'Rencontre avec les artistes', 'Questions et dédicaces', 3, '2027-07-02 15:00:00', '2027-07-02 16:00:00', NULL, '111,112',
    NULL, NULL, NULL, NULL, 320),
(123, 'Camille Rivage', 'Chanson française', 3, '2027-07-02 18:00:00', '2027-07-02 19:00:00', NULL, '110',
    NULL, '15 €', 'https://billetterie.barsentrans.example/camille-rivage', 222, 320),
(124, 'Les Marées Hautes', 'Rock de Bretagne', 2, '2027-07-03 21:00:00', '2027-07-03 22:30:00', '_v1', '110',
    NULL, '25 €', 'https://billetterie.barsentrans.example/marees-hautes', 220, NULL),
(125, 'Nova Lumen', 'Le set de clôture', 1, '2027-07-04 22:00:00', '2027-07-04 23:30:00', NULL, '110,111',
    NULL, NULL, NULL, 221, NULL);

INSERT OR IGNORE INTO Texts (text_id, value) VALUES
(114, 'Partager'),
(51521, 'Écouter'),
(51522, 'Liens'),
(51535, 'Billets'),
(51536, 'Intervenants'),
(51540, 'Localiser'),
(51546, 'Amis présents');

INSERT OR IGNORE INTO Colors (name, value) VALUES
('list_cell_title', '#212121'),
('list_cell_text', '#616161'),
('overlay_text', '#FFFFFF'),
('text_link', '#1E88E5'),
('button_background', '#1E3A5F'),
('button_text', '#FFFFFF');
