-- Streaming players (the full player's services, the Qobuz and Deezer popups) and the music recommender (its
-- welcome, results and Deezer playlist processor).
-- OR IGNORE: texts and colours another area may also give.

INSERT OR IGNORE INTO Texts (text_id, value) VALUES
(100170, 'Mes découvertes'),
(123, 'Se connecter'),
(50701, 'La connexion à Deezer a échoué'),
(110003, 'Playlist proposée avec Spotify'),
(110004, 'Connectez-vous à Spotify pour écouter les titres en entier'),
(502320, 'Les artistes du festival, réunis dans une playlist à écouter ou à garder sur Deezer.'),
(502321, 'Voir mes recommandations'),
(502324, 'Recherche des meilleurs titres de vos artistes sur Deezer'),
(502325, 'Mes découvertes %s'),
(502326, 'Écouter avec Deezer'),
(502327, 'Ajouter à mes playlists Deezer'),
(502307, 'Cet extrait de 30 secondes vous a plu ? Connectez-vous à Deezer pour écouter les titres en entier'),
(503000, 'Écoutez la playlist en entier avec Qobuz'),
(503001, 'Fin de l''extrait : écoutez les titres en entier avec l''essai gratuit de Qobuz'),
(503002, 'Essayer Qobuz'),
(503003, 'https://www.qobuz.com/fr-fr/discover'),
(503014, 'Se connecter à Tidal');

INSERT OR IGNORE INTO Colors (name, value) VALUES
('spotify_button_background', '#1DB954'),
('black_33', '#333333');
