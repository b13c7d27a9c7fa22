-- The content database's core: settings, texts and colours (one language: fr).
CREATE TABLE AppConfiguration (config_key TEXT PRIMARY KEY, value TEXT);
CREATE TABLE Texts (text_id INTEGER NOT NULL, type INTEGER NOT NULL DEFAULT 0, value TEXT, PRIMARY KEY (text_id, type));
CREATE TABLE Colors (name TEXT PRIMARY KEY, value TEXT);

INSERT INTO AppConfiguration (config_key, value) VALUES
('festival_date_start', '2027-07-01 12:00:00'),
('festival_date_end', '2027-07-04 23:59:59');

INSERT INTO Texts (text_id, value) VALUES
(10008, 'Hier'),
(250061, 'Pourboire'),
(250067, 'Il y a %s jours');

INSERT INTO Colors (name, value) VALUES
('text', '#212121'),
('white', '#FFFFFF'),
('application_general_background', '#F5F5F5');
